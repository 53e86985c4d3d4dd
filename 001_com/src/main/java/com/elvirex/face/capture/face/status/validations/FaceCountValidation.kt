/*
 * Stops the chain with TOO_MANY_FACES when more faces were detected than the configured maximum,
 * otherwise defers to the next check.
 */
package com.elvirex.face.capture.face.status.validations

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.status.DetectionsAnalyzer
import com.elvirex.face.capture.face.status.FaceCaptureStatus

class FaceCountValidation(nextValidation: DetectionsAnalyzer?) :
    DetectionsAnalyzer(nextValidation) {
    override fun analyzeDetections(
        detections: Detections,
        config: FaceDetectorConfig,
    ): FaceCaptureStatus {
        val faces = detections.faces
        // Strictly greater: with a maximum of 1, one face passes and two fail. Zero faces also
        // pass.
        return if (faces.size > config.facePoseControls.maxFaceCount) {
            FaceCaptureStatus.TOO_MANY_FACES
        } else {
            triggerNextValidation(detections, config)
        }
    }
}
