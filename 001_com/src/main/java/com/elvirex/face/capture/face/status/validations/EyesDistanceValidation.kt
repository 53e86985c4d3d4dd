/*
 * Checks that the measured eye distance lies within the configured ratio bounds, reporting the
 * face as too far or too close otherwise and passing in-range values on.
 */
package com.elvirex.face.capture.face.status.validations

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.status.DetectionsAnalyzer
import com.elvirex.face.capture.face.status.FaceCaptureStatus

class EyesDistanceValidation(nextValidation: DetectionsAnalyzer?) :
    DetectionsAnalyzer(nextValidation) {
    override fun analyzeDetections(
        detections: Detections,
        config: FaceDetectorConfig,
    ): FaceCaptureStatus {
        val eyeDistance = detections.eyesDistance

        val minDistance = config.facePoseControls.eyeDistance.eyeDistanceMinRatio
        val maxDistance = config.facePoseControls.eyeDistance.eyeDistanceMaxRatio

        // Both bounds are inclusive: with min 0.2 and max 0.5, a value of 0.2 or 0.5 passes, 0.19
        // gives TOO_FAR and 0.51 gives TOO_CLOSE.
        return when {
            eyeDistance < minDistance -> {
                FaceCaptureStatus.TOO_FAR
            }

            eyeDistance > maxDistance -> {
                FaceCaptureStatus.TOO_CLOSE
            }
            else -> {
                triggerNextValidation(detections, config)
            }
        }
    }
}
