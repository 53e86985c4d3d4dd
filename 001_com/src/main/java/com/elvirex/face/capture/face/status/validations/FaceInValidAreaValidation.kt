/*
 * Reads the isFaceInValidArea flag and stops with FACE_NOT_IN_VALID_AREA when it is false; as the
 * last real check before success, passing it yields READY.
 */
package com.elvirex.face.capture.face.status.validations

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.status.DetectionsAnalyzer
import com.elvirex.face.capture.face.status.FaceCaptureStatus

class FaceInValidAreaValidation(nextValidation: DetectionsAnalyzer?) :
    DetectionsAnalyzer(nextValidation) {
    override fun analyzeDetections(
        detections: Detections,
        config: FaceDetectorConfig,
    ) = if (!detections.isFaceInValidArea) {
        FaceCaptureStatus.FACE_NOT_IN_VALID_AREA
    } else {
        triggerNextValidation(detections, config)
    }
}
