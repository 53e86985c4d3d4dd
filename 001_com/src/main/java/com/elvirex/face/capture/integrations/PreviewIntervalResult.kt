package com.elvirex.face.capture.integrations

import com.elvirex.face.capture.face.status.FaceCaptureStatus

/**
 * What the preview showed over one logging interval: how many frames had each status, and how
 * long the interval lasted.
 */
data class PreviewIntervalResult(
    val statusCounts: Map<FaceCaptureStatus, Int>,
    val intervalInMillis: Long,
)
