// Temporary stand-in for the face-capture module (helper "face"), so that the verification SDK builds before that
// module lands in main: delete stubs/android/zz_scaffold/ once it has.
package com.elvirex.face.capture.ui.main.viewmodel
import android.graphics.Bitmap
import com.elvirex.face.capture.SelfieAnalytics
import com.elvirex.face.capture.face.detector.result.AnalysisResult
sealed class ViewState {
    class ResultAvailable(val result: AnalysisResult) : ViewState()
    class FailureResult(val exception: Exception) : ViewState()
    class PictureConfirmed(val bitmap: Bitmap, val selfieAnalytics: SelfieAnalytics) : ViewState()
    object TimedOut : ViewState()
}
