/*
 * Turns camera frame analysis into UI state and decides when to take the selfie automatically.
 * startFaceCapture must run first, because it sets the lateinit config and accumulator and starts
 * the timeout timer. setCaptureData hands over the ImageCapture before any capture can happen.
 * Each frame's result arrives through onNewResultAvailable, is posted to viewState, goes to the
 * accumulator and is logged to analytics. When the accumulator reports enough ready frames, a
 * picture is taken on a single-thread executor, and its callback posts the final state into the
 * same _viewState. The captureIsBeingProcessed flag is shared by the timeout and by capture; once
 * it is set, later frame results are dropped.
 */
package com.elvirex.face.capture.ui.main.viewmodel

import androidx.camera.core.ImageCapture
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvirex.face.capture.face.PreviewImageAnalyzer
import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.FaceCaptureImageCallback
import com.elvirex.face.capture.face.detector.result.AnalysisResult
import com.elvirex.face.capture.face.output.AnalysisResultAccumulator
import com.elvirex.face.capture.integrations.AnalyticsAccumulator
import com.elvirex.face.capture.integrations.PreviewIntervalResult
import com.elvirex.face.capture.integrations.Timer
import com.elvirex.face.capture.integrations.TimerManager
import com.elvirex.face.capture.utils.secondToMillis
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class FaceCaptureViewModel(
    private val analyticsAccumulator: AnalyticsAccumulator
) : ViewModel(), PreviewImageAnalyzer.CameraListener {

    private lateinit var accumulator: AnalysisResultAccumulator
    private lateinit var faceDetectorConfig: FaceDetectorConfig
    private var imageCapture: ImageCapture? = null
    /**
     * Set by the first capture or by the timeout; while it is true, frame results are neither
     * posted, inspected nor logged.
     */
    private var captureIsBeingProcessed = false
    /**
     * Runs the ImageCapture callback off the main thread; onCleared shuts it down.
     */
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val timer: Timer = TimerManager()
    /**
     * Exposes the analytics accumulator's own LiveData, so interval results appear without passing
     * through this class.
     */
    val previewResult: LiveData<PreviewIntervalResult> = analyticsAccumulator.previewIntervalResult

    private val _viewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState>
        get() = _viewState

    /**
     * When false, frames are still posted and logged, but the accumulator is never asked, so no
     * automatic capture happens.
     */
    var autoCaptureEnabled = true

    fun startFaceCapture(faceDetectorConfig: FaceDetectorConfig) {
        this.faceDetectorConfig = faceDetectorConfig
        faceDetectorConfig.cameraConfigs.run {
            // A new accumulator is built on each call, so readiness counting starts over with the
            // given config.
            accumulator = AnalysisResultAccumulator(
                minimumMillisForReady,
                lastAcceptableFrames,
                clearStatusAccumulatorWhenNewStatus
            )
        }
        startTimer(faceDetectorConfig.detectionTimeout.timeoutToCaptureInMillis)
    }

    private fun startTimer(timeoutInMilliseconds: Long) {
        timer.apply {
            initTimer()
            setTimeout(timeoutInMilliseconds) {
                // Stops the frames' results, whose postValue would otherwise replace TimedOut
                // before it is delivered.
                captureIsBeingProcessed = true
                _viewState.postValue(ViewState.TimedOut)
            }
        }
    }

    /**
     * The check-and-set makes sure that only the first frame judged ready starts a capture, even
     * if more ready frames follow.
     */
    private fun takePicture(analysisResult: AnalysisResult) {
        if (!captureIsBeingProcessed) {
            captureIsBeingProcessed = true
            imageCapture?.takePicture(
                cameraExecutor,
                FaceCaptureImageCallback(
                    _viewState,
                    analysisResult,
                    timer
                )
            )
        }
    }

    override fun setCaptureData(imageCapture: ImageCapture) {
        this.imageCapture = imageCapture
    }

    override fun onNewResultAvailable(result: AnalysisResult) {
        if (!captureIsBeingProcessed) {
            // postValue keeps only the latest value until the main thread dispatches it, so fast
            // frames may be merged and only the last one seen.
            _viewState.postValue(ViewState.ResultAvailable(result))
            // Posting before inspecting means the frame that triggers capture is still shown to
            // the view.
            inspectFrames(result)
            logInAnalytics(result)
        }
    }

    private fun logInAnalytics(result: AnalysisResult) {
        analyticsAccumulator.onPreviewResultAvailable(
            result,
            faceDetectorConfig.loggerIntervalInSeconds.secondToMillis()
        )
    }

    private fun inspectFrames(result: AnalysisResult) {
        if (autoCaptureEnabled) {
            if (accumulator.analyzeFrames(result)) {
                takePicture(result)
            }
        }
    }

    /**
     * Failures are posted even after capture has started, because this method does not check the
     * flag.
     */
    override fun onFailure(e: Exception) {
        _viewState.postValue(ViewState.FailureResult(e))
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the timeout stops TimedOut from being posted after the ViewModel is cleared;
        // shutdown lets already queued tasks finish.
        timer.cancelTimeout()
        cameraExecutor.shutdown()
    }
}
