/*
 * Sets up CameraX front-camera face capture with three use cases: a preview, low-resolution frames
 * fed to PreviewImageAnalyzer on its own thread, and high-quality photo capture. Construction
 * creates the executor and the analyzer, adding the mask and valid-area checks only when the
 * config enables them. startCamera then fetches the camera provider asynchronously, builds the use
 * cases, hands the capture use case to the listener and binds everything to the lifecycle owner.
 * stop() ends analysis and shuts down the analysis thread.
 */
package com.elvirex.face.capture.face

import android.content.Context
import android.util.DisplayMetrics
import android.util.Size
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.elvirex.face.capture.domain.IsFaceInValidArea
import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.EyesDistanceDetector
import com.elvirex.face.capture.face.detector.FaceDetector
import com.elvirex.face.capture.face.detector.FacePositionDetector
import com.elvirex.face.capture.face.detector.LuminanceDetector
import com.elvirex.face.capture.face.detector.MaskDetector
import com.elvirex.face.capture.face.status.StatusAnalyzer
import com.elvirex.face.capture.ui.YuvToRgbConverter
import com.elvirex.face.capture.utils.logError
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class CameraManager(
    private val context: Context,
    private val config: FaceDetectorConfig,
    private val finderView: PreviewView,
    private val lifecycleOwner: LifecycleOwner,
    private val cameraListener: PreviewImageAnalyzer.CameraListener
) {
    private var preview: Preview? = null
    private var imageAnalyzer: ImageAnalysis? = null
    private var imageCapture: ImageCapture? = null

    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null

    private val previewImageAnalyzer: PreviewImageAnalyzer

    private fun createIsFaceInValidArea(): IsFaceInValidArea {
        val facePositionDetector = FacePositionDetector(
            config.faceBoundingBoxValidArea
        )
        return IsFaceInValidArea(facePositionDetector, RectManipulator())
    }

    private var cameraSelectorOption = CameraSelector.LENS_FACING_FRONT
    private lateinit var cameraExecutor: ExecutorService

    init {
        // Runs in init so that the lateinit cameraExecutor exists before startCamera or stop uses
        // it.
        createNewExecutor()
        // When the config disables the mask check or the valid-area check, null is passed in its
        // place.
        previewImageAnalyzer = PreviewImageAnalyzer(
            captureAnalyzer = StatusAnalyzer(config),
            cameraManager = this,
            onResultListener = cameraListener,
            faceDetector = FaceDetector(),
            eyesDistanceDetector = EyesDistanceDetector(),
            luminanceDetector = LuminanceDetector(),
            maskDetector = if (config.isMaskDetectionEnabled) MaskDetector(context) else null,
            yuvToRgbConverter = YuvToRgbConverter(context),
            isFaceInValidArea = if (config.faceBoundingBoxValidArea.enabled) createIsFaceInValidArea() else null
        )
    }

    /**
     * Returns nearest aspect ratio value calculated from given sizes
     *
     * @param width  to be compared
     * @param height to be compared
     * @return [AspectRatio.RATIO_4_3] or [AspectRatio.RATIO_16_9]
     */
    private fun nearestAspectRatio(width: Int, height: Int): Int {
        // Dividing max by min makes the ratio independent of orientation, so 1080x2340 and
        // 2340x1080 both give about 2.17.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        // Picks the closer standard ratio, and a tie goes to 4:3. For 2.17 the distances are 0.83
        // to 4:3 and 0.39 to 16:9, so 16:9 wins; a 1536x2048 screen gives exactly 1.33 and picks
        // 4:3.
        return if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    private fun createNewExecutor() {
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    fun startCamera(previewView: PreviewView) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        // Runs on the main thread once the provider future completes, so no use case exists
        // immediately after startCamera returns.
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            preview = Preview.Builder().build()

            // for analysis
            val analyzerConfigBuilder = ImageAnalysis.Builder()
            // Keep-only-latest drops frames that arrive while the analyzer is busy, so stale
            // frames are not queued, and the 240x320 size keeps the work per frame small.
            analyzerConfigBuilder
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setMaxResolution(Size(240, 320))
                .setTargetResolution(Size(240, 320))
            // for analysis
            imageAnalyzer = analyzerConfigBuilder.build()
                .also {
                    // Frames are analyzed one at a time on the single-thread executor, off the
                    // main thread.
                    it.setAnalyzer(cameraExecutor, previewImageAnalyzer)
                }

            // The real display metrics of previewView, which include the system bars, set the
            // capture aspect ratio, while finderView receives the preview surface.
            val metrics = DisplayMetrics()
            previewView.display.getRealMetrics(metrics)

            // for taking images
            val imageCaptureConfigBuilder = ImageCapture.Builder()
            imageCaptureConfigBuilder
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setMaxResolution(Size(720, 1280))
                .setTargetAspectRatio(
                    nearestAspectRatio(
                        metrics.widthPixels,
                        metrics.heightPixels
                    )
                )
            imageCapture = imageCaptureConfigBuilder.build()
            // The listener gets the capture use case before setCameraConfig binds it to the
            // camera.
            cameraListener.setCaptureData(imageCapture!!)

            val cameraSelector = CameraSelector.Builder()
                .requireLensFacing(cameraSelectorOption)
                .build()

            // Applies camera configuration
            setCameraConfig(cameraProvider, cameraSelector)

        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Apply camera configurations like preview or image capturing
     */
    private fun setCameraConfig(
        cameraProvider: ProcessCameraProvider?,
        cameraSelector: CameraSelector
    ) {
        // A bind failure, such as no camera matching the selector, is only logged, so startCamera
        // reports nothing to callers and camera keeps its earlier value.
        try {
            // Unbinds all before rebinding camera
            cameraProvider?.unbindAll()

            camera = cameraProvider?.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                preview,
                imageAnalyzer,
                imageCapture
            )
            // Attaches preview
            preview?.setSurfaceProvider(finderView.createSurfaceProvider())

        } catch (e: Exception) {
            logError(e)
        }
    }

    fun stop() {
        // This stops the analyzer and its thread. Use cases stay bound until lifecycleOwner ends.
        previewImageAnalyzer.stop()
        imageAnalyzer?.clearAnalyzer()
        // shutdown lets an analysis task already running finish but accepts no new ones.
        cameraExecutor.shutdown()
    }

    // Returns the image capturing size
    fun getOutputSize(): Size {
        // Returns 0x0 until startCamera has built the capture use case, and whenever it has no
        // attached surface.
        return imageCapture?.attachedSurfaceResolution ?: Size(0, 0)
    }

    companion object {
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }
}
