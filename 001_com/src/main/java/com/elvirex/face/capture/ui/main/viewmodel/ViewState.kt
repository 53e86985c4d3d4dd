/*
 * Lists the states the view model posts: a per-frame analysis result, a failure with its
 * exception, a confirmed picture with its analytics, and a timeout.
 */
package com.elvirex.face.capture.ui.main.viewmodel

import android.graphics.Bitmap
import com.elvirex.face.capture.SelfieAnalytics
import com.elvirex.face.capture.face.detector.result.AnalysisResult

sealed class ViewState {
    class ResultAvailable(val result: AnalysisResult) : ViewState()
    class FailureResult(val exception: Exception) : ViewState()
    class PictureConfirmed(
        val bitmap: Bitmap,
        val selfieAnalytics: SelfieAnalytics
    ) : ViewState()

    object TimedOut : ViewState()
}
