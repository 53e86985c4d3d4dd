/*
 * Heads the StatusAnalyzer chain, returning NO_FACE for a null or empty face list so later
 * faces.first() calls never meet an empty list.
 */
package com.elvirex.face.capture.face.status.validations

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.status.DetectionsAnalyzer
import com.elvirex.face.capture.face.status.FaceCaptureStatus

class NoFaceValidation(nextValidation: DetectionsAnalyzer?) :
    DetectionsAnalyzer(nextValidation) {
    override fun analyzeDetections(
        detections: Detections,
        config: FaceDetectorConfig
    ): FaceCaptureStatus {
        val faces = detections.faces
        // Any non-empty list continues; the face limit is checked by the next link.
        return if (faces.isNullOrEmpty()) {
            FaceCaptureStatus.NO_FACE
        } else {
            triggerNextValidation(detections, config)
        }
    }
}
