/*
 * Checks the first face's yaw (headEulerAngleY) against the configured range, returning YAW_OFF
 * when outside it and handing off to the next check otherwise.
 */
package com.elvirex.face.capture.face.status.validations

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.status.DetectionsAnalyzer
import com.elvirex.face.capture.face.status.FaceCaptureStatus

class YawValidation(nextValidation: DetectionsAnalyzer?) :
    DetectionsAnalyzer(nextValidation) {
    override fun analyzeDetections(
        detections: Detections,
        config: FaceDetectorConfig,
    ): FaceCaptureStatus {
        // Truncating with toInt widens the accepted range slightly: with minYaw -20, a reading of
        // -20.8 becomes -20 and passes.
        val headEulerAngleY = detections.faces.first().headEulerAngleY.toInt()
        val maxYaw = config.facePoseControls.yawRange.maxYaw
        val minYaw = config.facePoseControls.yawRange.minYaw

        return if (headEulerAngleY > maxYaw || headEulerAngleY < minYaw) {
            FaceCaptureStatus.YAW_OFF
        } else {
            triggerNextValidation(detections, config)
        }
    }
}
