/*
 * Checks the first face's roll (headEulerAngleZ) against the configured range, returning ROLLED
 * when it falls outside and continuing otherwise.
 */
package com.elvirex.face.capture.face.status.validations

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.status.DetectionsAnalyzer
import com.elvirex.face.capture.face.status.FaceCaptureStatus

class RollValidation(nextValidation: DetectionsAnalyzer?) :
    DetectionsAnalyzer(nextValidation) {
    override fun analyzeDetections(
        detections: Detections,
        config: FaceDetectorConfig,
    ): FaceCaptureStatus {
        // toInt truncates toward zero, so with maxRoll 15 an angle of 15.9 becomes 15 and passes,
        // and -15.9 becomes -15 against a minRoll of -15.
        val headEulerAngleZ = detections.faces.first().headEulerAngleZ.toInt()
        val maxRoll = config.facePoseControls.rollRange.maxRoll
        val minRoll = config.facePoseControls.rollRange.minRoll
        return if (headEulerAngleZ > maxRoll || headEulerAngleZ < minRoll) {
            FaceCaptureStatus.ROLLED
        } else {
            triggerNextValidation(detections, config)
        }
    }
}
