/*
 * Turns one set of face detections into a single capture status, judged against the exposed
 * config.
 */
package com.elvirex.face.capture.face.status

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections

interface FaceCaptureAnalyzer {
    fun analyze(detections: Detections): FaceCaptureStatus
    val config: FaceDetectorConfig
}
