// Temporary stand-in for the face-capture module (helper "face"), so that the verification SDK builds before that
// module lands in main: delete stubs/android/zz_scaffold/ once it has.
package com.elvirex.face.capture.ui.main
import androidx.camera.view.PreviewView
import androidx.fragment.app.Fragment
import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.integrations.PreviewIntervalResult
import com.elvirex.face.capture.ui.main.viewmodel.ViewState
abstract class FaceCaptureFragment : Fragment() {
    protected abstract fun providePreviewView(): PreviewView
    protected abstract fun getFaceDetectorConfig(): FaceDetectorConfig
    protected abstract fun handlePreviewIntervalResult(previewIntervalResult: PreviewIntervalResult)
    protected abstract fun handleViewState(viewState: ViewState)
    protected abstract fun handlePermissionDenied()
}
