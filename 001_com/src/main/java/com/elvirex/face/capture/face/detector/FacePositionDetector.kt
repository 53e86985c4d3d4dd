/*
 * Checks whether a face rectangle lies fully inside a window centered on the preview, whose
 * half-size is the preview's half-size scaled by the horizontal and vertical limits.
 */
package com.elvirex.face.capture.face.detector

import com.elvirex.face.capture.face.config.FaceBoundingBoxValidArea

class FacePositionDetector(private val limits: FaceBoundingBoxValidArea) : Detector<Input, Boolean> {

    override fun detect(input: Input): Boolean {
        val centerPreviewXAxis = input.previewWidth * 0.5
        val centerPreviewYAxis = input.previewHeight * 0.5

        // With previewWidth 480 and horizontalLimit 0.5, the center is 240 and the allowed x-range
        // is 120 to 360; a limit of 1 allows the full width.
        val minDetectionXAxis = centerPreviewXAxis - (centerPreviewXAxis * limits.horizontalLimit)
        val maxDetectionXAxis = centerPreviewXAxis + (centerPreviewXAxis * limits.horizontalLimit)

        val minDetectionYAxis = centerPreviewYAxis - (centerPreviewYAxis * limits.verticalLimit)
        val maxDetectionYAxis = centerPreviewYAxis + (centerPreviewYAxis * limits.verticalLimit)

        // All four edges must fit, and an edge that lands on a bound counts as inside.
        return input.faceRect.top >= minDetectionYAxis
                && input.faceRect.bottom <= maxDetectionYAxis
                && input.faceRect.right <= maxDetectionXAxis
                && input.faceRect.left >= minDetectionXAxis
    }
}
