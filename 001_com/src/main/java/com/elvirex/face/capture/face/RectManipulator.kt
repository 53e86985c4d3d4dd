/*
 * Converts a face rectangle from analysis-image coordinates to preview coordinates. The rectangle
 * is mirrored across the analysis width, scaled to fill the preview, and shifted so the overflow
 * is trimmed evenly on both sides.
 */
package com.elvirex.face.capture.face

import com.elvirex.face.capture.face.detector.FaceRect
import kotlin.math.max
import kotlin.math.roundToInt

internal class RectManipulator {

    /**
     * Mirrors the rect horizontally and maps it from analysis coordinates to preview coordinates.
     */
    fun scale(
        previewHeight: Int,
        previewWidth: Int,
        analysisWidth: Int,
        analysisHeight: Int,
        input: FaceRect
    ): FaceRect {
        // The larger ratio is used so the scaled analysis image covers the whole preview. For
        // example, analysis 480x640 and preview 1080x1920 give 2.25 and 3.0, so the scale is 3.0.
        val cameraRatioValue = max(
            previewWidth.toFloat() / analysisWidth.toFloat(),
            previewHeight.toFloat() / analysisHeight.toFloat(),
        )
        // Mirroring swaps the edges: left 100 and right 200 in a width of 480 become left 280 and
        // right 380.
        val rect = FaceRect(
            top = input.top, bottom = input.bottom,
            left = analysisWidth - input.right,
            right = analysisWidth - input.left,
        )
        // Half of the scaled excess is removed from each side: 480*3 - 1080 = 360, so x shifts by
        // 180.
        val horizontalOffset = ((analysisWidth * cameraRatioValue) - previewWidth) / 2f
        val verticalOffset = ((analysisHeight * cameraRatioValue) - previewHeight) / 2f
        return FaceRect(
            left = ((rect.left * cameraRatioValue) - horizontalOffset).roundToInt(),
            top = ((rect.top * cameraRatioValue) - verticalOffset).roundToInt(),
            right = ((rect.right * cameraRatioValue) - horizontalOffset).roundToInt(),
            bottom = ((rect.bottom * cameraRatioValue) - verticalOffset).roundToInt(),
        )
    }
}
