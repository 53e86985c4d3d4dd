/*
 * Returns SMILING when the first face's smiling probability exceeds the configured threshold,
 * otherwise passes the detections on to the next check.
 */
package com.elvirex.face.capture.face.status.validations

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.status.DetectionsAnalyzer
import com.elvirex.face.capture.face.status.FaceCaptureStatus

class SmileValidation(nextValidation: DetectionsAnalyzer?) :
    DetectionsAnalyzer(nextValidation) {
    override fun analyzeDetections(
        detections: Detections,
        config: FaceDetectorConfig,
    ): FaceCaptureStatus {
        val smilingProbability = detections.faces.first().smilingProbability
        val smileProbability = config.facePoseControls.smileProbability
        // A null probability never counts as smiling, and the comparison is strict: at threshold
        // 0.5, exactly 0.5 passes while 0.51 stops the chain.
        return if (smilingProbability != null && smilingProbability > smileProbability) {
            FaceCaptureStatus.SMILING
        } else {
            triggerNextValidation(detections, config)
        }
    }
}
