package com.elvirex.face.capture.face.detector.result

import com.elvirex.face.capture.face.status.FaceCaptureStatus

/**
 * This class stands for one analysis result, in a frame.
 *
 * @property detections results from face detection.
 * @property resultStatus computed based on face detection results.
 * @property info some other informations like frames per seconds, preview rotation, etc.
 */
data class AnalysisResult(
    val detections: Detections,
    val info: Info,
    val resultStatus: FaceCaptureStatus,
)
