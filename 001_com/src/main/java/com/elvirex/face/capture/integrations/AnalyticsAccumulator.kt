package com.elvirex.face.capture.integrations

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvirex.face.capture.face.detector.result.AnalysisResult
import com.elvirex.face.capture.face.status.FaceCaptureStatus

/**
 * Counts the statuses of the preview frames and, once a logging interval has passed, posts them
 * as one [PreviewIntervalResult] and starts the next interval.
 */
class AnalyticsAccumulator {

    private val _previewIntervalResult = MutableLiveData<PreviewIntervalResult>()
    val previewIntervalResult: LiveData<PreviewIntervalResult>
        get() = _previewIntervalResult

    private val counts = mutableMapOf<FaceCaptureStatus, Int>()
    private var intervalStart = 0L

    /** Called from the camera thread for each frame; intervalInMillis is the logging interval. */
    @Synchronized
    internal fun onPreviewResultAvailable(result: AnalysisResult, intervalInMillis: Long) {
        val now = SystemClock.elapsedRealtime()
        if (counts.isEmpty()) {
            intervalStart = now
        }
        counts[result.resultStatus] = (counts[result.resultStatus] ?: 0) + 1
        if (now - intervalStart >= intervalInMillis) {
            _previewIntervalResult.postValue(PreviewIntervalResult(counts.toMap(), now - intervalStart))
            counts.clear()
        }
    }
}
