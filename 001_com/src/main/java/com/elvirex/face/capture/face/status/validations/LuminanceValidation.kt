/*
 * Reports TOO_DARK when the frame luminance falls below the configured minimum and otherwise
 * continues down the chain.
 */
package com.elvirex.face.capture.face.status.validations

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.status.DetectionsAnalyzer
import com.elvirex.face.capture.face.status.FaceCaptureStatus

class LuminanceValidation(nextValidation: DetectionsAnalyzer?) :
    DetectionsAnalyzer(nextValidation) {
    override fun analyzeDetections(
        detections: Detections,
        config: FaceDetectorConfig,
    ): FaceCaptureStatus {
        // Equality passes: with a minimum of 40, a luminance of 40 continues and 39 gives
        // TOO_DARK.
        return if (detections.luminance < config.facePoseControls.minLuminance) {
            FaceCaptureStatus.TOO_DARK
        } else {
            triggerNextValidation(detections, config)
        }
    }
}
