/*
 * Checks the first face's pitch (headEulerAngleX) against the configured range, returning
 * PITCH_OFF outside it and deferring to the next check inside it.
 */
package com.elvirex.face.capture.face.status.validations

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.status.DetectionsAnalyzer
import com.elvirex.face.capture.face.status.FaceCaptureStatus

class PitchValidation(nextValidation: DetectionsAnalyzer?) :
    DetectionsAnalyzer(nextValidation) {
    override fun analyzeDetections(
        detections: Detections,
        config: FaceDetectorConfig
    ): FaceCaptureStatus {
        val headEulerAngleX = detections.faces.first().headEulerAngleX
        val minPitch = config.facePoseControls.pitchRange.minPitch
        // Bounds are inclusive and, unlike roll and yaw, the angle is compared without truncation:
        // with maxPitch 10, 10.0 passes but 10.3 fails.
        return if (headEulerAngleX > config.facePoseControls.pitchRange.maxPitch || headEulerAngleX < minPitch) {
            FaceCaptureStatus.PITCH_OFF
        } else {
            triggerNextValidation(detections, config)
        }
    }
}
