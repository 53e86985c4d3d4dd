/*
 * Turns the result of a CameraX image capture into a ViewState posted through LiveData. On success
 * it builds a bitmap from the image and its rotation degrees, stops the timer to get the capture
 * time, and posts PictureConfirmed with that bitmap and SelfieAnalytics built from the analysis
 * result. An exception on that path, or a capture error, posts FailureResult instead.
 */
package com.elvirex.face.capture.face.detector

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.lifecycle.MutableLiveData

import com.elvirex.face.capture.SelfieAnalytics
import com.elvirex.face.capture.face.detector.result.AnalysisResult
import com.elvirex.face.capture.integrations.Timer
import com.elvirex.face.capture.ui.main.viewmodel.ViewState
import com.elvirex.face.capture.utils.ImageUtils

internal class FaceCaptureImageCallback(
    private val viewState: MutableLiveData<ViewState>,
    private val analysisResult: AnalysisResult,
    private val timer: Timer
) : ImageCapture.OnImageCapturedCallback() {
    override fun onCaptureSuccess(imageProxy: ImageProxy) {
        try {
            // If the proxy holds no image, nothing is posted and the timer keeps running.
            imageProxy.image?.also {
                ImageUtils.createBitmap(it, imageProxy.imageInfo.rotationDegrees.toFloat()).also { bitmap ->
                    val analytics = mapAnalytics(timer.stopTimer())
                    viewState.postValue(ViewState.PictureConfirmed(bitmap, analytics))
                }
            }
        } catch (exception: Exception) {
            viewState.postValue(ViewState.FailureResult(exception))
        }
        // Sits outside the try, so the base handling of the proxy runs on success, on a caught
        // exception and when there is no image.
        super.onCaptureSuccess(imageProxy)
    }

    override fun onError(exception: ImageCaptureException) {
        super.onError(exception)
        viewState.postValue(ViewState.FailureResult(exception))
    }

    private fun mapAnalytics(timeToCapture: Long): SelfieAnalytics {
        return SelfieAnalytics.create(
            analysisResult, timeToCapture
        )
    }
}
