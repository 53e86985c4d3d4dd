/*
 * Links face checks into a chain: each subclass returns a failing status or passes the same
 * detections and config to its next link.
 */
package com.elvirex.face.capture.face.status

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections

abstract class DetectionsAnalyzer(private val nextValidation: DetectionsAnalyzer?) {
    abstract fun analyzeDetections(
        detections: Detections,
        config: FaceDetectorConfig
    ): FaceCaptureStatus

    fun triggerNextValidation(
        detections: Detections,
        config: FaceDetectorConfig
    ): FaceCaptureStatus {
        // Without a next link this throws IllegalArgumentException, so a chain's last link must
        // return without calling it.
        if (nextValidation != null) {
            val nextValidate = nextValidation.analyzeDetections(detections, config)
            return if (nextValidate != null) {
                nextValidate
            } else {
                throw IllegalArgumentException()
            }
        } else {
            throw IllegalArgumentException()
        }
    }
}
