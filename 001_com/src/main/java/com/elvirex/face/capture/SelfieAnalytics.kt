/*
 * Turns one face analysis result and a capture duration into display-ready strings and exposes
 * them as a label-to-value map. The constructor and create() are internal, so code outside the
 * module only receives finished instances. Head angles and the smile value come from the first
 * detected face, and the other values come from the whole detection. Every value is stored already
 * formatted, so toMap() only pairs labels with the stored strings.
 */
package com.elvirex.face.capture

import com.elvirex.face.capture.face.detector.result.AnalysisResult

class SelfieAnalytics internal constructor(
    private val rectInfo: String,
    private val timeToCapture: String,
    private val faceCount: String,
    private val luminance: String,
    private val pitch: String,
    private val yaw: String,
    private val roll: String,
    private val smileProb: String,
    private val distance: String,
    private val maskProbability: String,
) {
    companion object {
        internal fun create(result: AnalysisResult, timeToCapture: Long): SelfieAnalytics {
            // Requires at least one face, because first() throws on an empty list. With three
            // faces the count shows 3, but the angles and smile value come from the first face
            // only.
            val face = result.detections.faces.first()
            return SelfieAnalytics(
                rectInfo = "${result.info.outputSize.width}x${result.info.outputSize.height}",
                faceCount = result.detections.faces.size.toString(),
                luminance = "${result.detections.luminance}",
                pitch = "${String.format("%.1f", face.headEulerAngleX)}",
                yaw = "${String.format("%.1f", face.headEulerAngleY)}",
                roll = "${String.format("%.1f", face.headEulerAngleZ)}",
                smileProb = "${String.format("%.1f", face.smilingProbability)}",
                distance = "${String.format("%.1f", result.detections.eyesDistance)}",
                maskProbability = "${String.format("%.1f", result.detections.maskProbability)}",
                timeToCapture = "$timeToCapture"
            )
        }

        private const val TIME_TO_CAPTURE = "Time to capture"
        private const val FACE_COUNT = "Faces"
        private const val LUMINANCE = "Luminance"
        private const val PITCH = "Pitch"
        private const val YAW = "Yaw"
        private const val ROLL = "Roll"
        private const val SMILE = "Smile"
        private const val DISTANCE = "Distance"
        private const val RESOLUTION = "Resolution"
        private const val MASK_PROBABILITY = "Mask"
    }

    /**
     * mapOf keeps insertion order, so iterating the map yields the face count first and the
     * capture time last, whatever the constructor's parameter order.
     */
    fun toMap(): Map<String, String> {
        return mapOf(
            FACE_COUNT to faceCount,
            PITCH to pitch,
            YAW to yaw,
            ROLL to roll,
            DISTANCE to distance,
            SMILE to smileProb,
            RESOLUTION to rectInfo,
            LUMINANCE to luminance,
            MASK_PROBABILITY to maskProbability,
            TIME_TO_CAPTURE to timeToCapture
        )
    }
}
