/*
 * Runs each camera analysis frame through luminance, face, optional mask, eye-distance and
 * valid-area checks, then passes the combined Detections to captureAnalyzer for a status and sends
 * the resulting AnalysisResult to onResultListener. analyze wraps the whole pipeline, so an
 * exception from any step goes to onFailure instead of escaping. The frame counter, fps value and
 * timestamp persist across frames and are updated on every call through getDebugInfo. stop cancels
 * the face detector and then the mask detector, if there is one.
 */
package com.elvirex.face.capture.face

import android.media.Image
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import com.elvirex.face.capture.domain.IsFaceInValidArea
import com.elvirex.face.capture.face.detector.EyesDistanceDetector
import com.elvirex.face.capture.face.detector.FaceDetector
import com.elvirex.face.capture.face.detector.LuminanceDetector
import com.elvirex.face.capture.face.detector.MaskDetector
import com.elvirex.face.capture.face.detector.result.AnalysisResult
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.detector.result.Info
import com.elvirex.face.capture.face.status.FaceCaptureAnalyzer
import com.elvirex.face.capture.ui.YuvToRgbConverter
import com.elvirex.face.capture.utils.ImageUtils
import com.elvirex.face.capture.utils.logDebug
import com.elvirex.face.capture.utils.logError
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import java.io.IOException
import kotlin.math.min

internal class PreviewImageAnalyzer(
    private val captureAnalyzer: FaceCaptureAnalyzer,
    private val cameraManager: CameraManager,
    private val onResultListener: OnResultListener,
    private val faceDetector: FaceDetector,
    private val eyesDistanceDetector: EyesDistanceDetector,
    private val luminanceDetector: LuminanceDetector,
    private val maskDetector: MaskDetector?,
    private val yuvToRgbConverter: YuvToRgbConverter,
    private val isFaceInValidArea: IsFaceInValidArea?,
) : ImageAnalysis.Analyzer {

    /**
     * Counts frames since the last fps sample; it runs from 1 to 10 and is reset to 0 on the tenth
     * frame.
     */
    private var frameCounter = 0
    /**
     * Start of the current 10-frame window; it is set at construction, so the first fps value
     * includes any time before frames arrive.
     */
    private var lastFpsTimestamp: Long = System.currentTimeMillis()
    /**
     * Most recent frame rate; it stays 0 until ten frames have been analyzed.
     */
    private var fps = 0f

    interface OnResultListener {
        fun onNewResultAvailable(result: AnalysisResult)
        fun onFailure(ex: Exception)
    }

    interface CameraListener : OnResultListener {
        fun setCaptureData(imageCapture: ImageCapture)
    }

    override fun analyze(imageProxy: ImageProxy) {
        // A frame whose proxy has no backing image produces neither a result nor a failure
        // callback.
        imageProxy.image?.let { mediaImage ->
            try {
                val rotation = imageProxy.imageInfo.rotationDegrees
                onResultListener.onNewResultAvailable(
                    getAnalysisResult(
                        mediaImage,
                        rotation
                    )
                )
            } catch (ex: Exception) {
                onResultListener.onFailure(ex)
            } finally {
                // Runs after both success and failure, releasing the frame so CameraX can deliver
                // the next one.
                imageProxy.close()
            }
        }
    }

    private fun getAnalysisResult(mediaImage: Image, rotation: Int): AnalysisResult {
        // The width passed in is the shorter side of the crop rect, so the eye distance becomes a
        // fraction of that side before the status is computed.
        val detection = detectInImage(mediaImage, rotation, calculateImageWidth(mediaImage))
        val status = captureAnalyzer.analyze(detection)
        return AnalysisResult(
            detections = detection,
            info = getDebugInfo(mediaImage, rotation, detection.eyesDistance),
            resultStatus = status
        )
    }

    /**
     * calculateFps must run before Info is built because Info reads the fps field that it updates.
     */
    private fun getDebugInfo(mediaImage: Image, rotation: Int, eyesDistance: Float): Info {
        calculateFps(mediaImage)
        val outputWidth = calculateOutputWidth()
        return Info(
            fps,
            cameraManager.getOutputSize(),
            previewRect = mediaImage.cropRect,
            previewRotation = rotation,
            eyeDistancePixels = calculatePixelsDistance(eyesDistance, outputWidth),
        )
    }

    private fun detectInImage(
        mediaImage: Image,
        degrees: Int,
        imageWidth: Int
    ): Detections {
        val inputImage = InputImage.fromMediaImage(
            /* mediaImage = */ mediaImage,
            /* rotationDegrees = */ degrees
        )
        // Both detectors receive the same rotated InputImage.
        val luminance = luminanceDetector.detect(inputImage)
        val faces = faceDetector.detect(inputImage)

        // Only the first detected face feeds the mask, eye-distance and area checks; any other
        // faces are only carried in the faces list.
        return Detections(
            luminance = luminance,
            faces = faces,
            maskProbability = maskDetector(mediaImage, degrees, faces.firstOrNull()),
            eyesDistance = calculateEyesDistance(faces.firstOrNull(), imageWidth),
            isFaceInValidArea = isValidBoundingBox(faces.firstOrNull())
        )
    }

    /**
     * With no area checker configured, every face counts as valid, including a null one.
     */
    private fun isValidBoundingBox(face: Face?): Boolean {
        return isFaceInValidArea?.invoke(face) ?: true
    }

    // Eye distance as a ratio of the image width
    private fun calculateEyesDistance(face: Face?, imageWidth: Int) =
        eyesDistanceDetector.detect(face) / imageWidth

    /**
     * Returns 0f when there is no mask detector or when no face bitmap could be built.
     */
    private fun maskDetector(mediaImage: Image, degrees: Int, face: Face?): Float {
        return maskDetector?.run {
            ImageUtils.createFaceRgbBitmap(
                image = mediaImage,
                rotation = degrees.toFloat(),
                yuvToRgbConverter = yuvToRgbConverter,
                face = face
            )?.let { detect(it) }
        } ?: 0f
    }

    /**
     * For example, a 640x480 output size gives 480.
     */
    private fun calculateOutputWidth(): Int {
        return cameraManager.getOutputSize().let { min(it.height, it.width) }
    }

    private fun calculateImageWidth(mediaImage: Image): Int {
        return min(mediaImage.cropRect.width(), mediaImage.cropRect.height())
    }

    private fun calculateFps(mediaImage: Image) {
        // Example: if the tenth frame arrives 2000 ms after the last sample, fps = 10000 / 2000 =
        // 5.
        if (++frameCounter % 10 == 0) {
            frameCounter = 0
            val now = System.currentTimeMillis()
            val delta = now - lastFpsTimestamp
            fps = 1000 * 10 / delta.toFloat()
            logDebug("imageSIZE height: ${mediaImage.height} - width: ${mediaImage.width}")
            logDebug("FPS with out any process: ${String.format("%.02f", fps)}")
            lastFpsTimestamp = now
        }
    }

    fun stop() {
        try {
            // The mask detector is not cancelled if cancelling the face detector throws.
            faceDetector.run { cancel() }
            maskDetector?.run { cancel() }
        } catch (e: IOException) {
            logError(e)
        }
    }

    /**
     * Converts the width ratio back to pixels: a ratio of 0.15 with an output width of 480 gives
     * 72.
     */
    private fun calculatePixelsDistance(eyeDistance: Float, outputWidth: Int) =
        eyeDistance * outputWidth

}
