/*
 * Stops with MASKED when the detected mask probability reaches the configured threshold;
 * StatusAnalyzer links this check in only when mask detection is enabled.
 */
package com.elvirex.face.capture.face.status.validations

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.status.DetectionsAnalyzer
import com.elvirex.face.capture.face.status.FaceCaptureStatus

class MaskValidation(nextValidation: DetectionsAnalyzer?) :
    DetectionsAnalyzer(nextValidation) {
    override fun analyzeDetections(
        detections: Detections,
        config: FaceDetectorConfig,
    ): FaceCaptureStatus {
        // Inclusive threshold: at 0.7, a probability of exactly 0.7 already counts as masked.
        return if (detections.maskProbability >= config.facePoseControls.maskProbability) {
            FaceCaptureStatus.MASKED
        } else {
            triggerNextValidation(detections, config)
        }
    }
}
