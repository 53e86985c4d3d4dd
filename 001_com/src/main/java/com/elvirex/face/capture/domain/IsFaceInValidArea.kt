/*
 * Decides whether a detected face lies inside the configured area. It scales the ML Kit bounding
 * box using fixed sizes and passes the result to FacePositionDetector. A null face yields true.
 */
package com.elvirex.face.capture.domain

import com.elvirex.face.capture.face.RectManipulator
import com.elvirex.face.capture.face.detector.FacePositionDetector
import com.elvirex.face.capture.face.detector.FaceRect
import com.elvirex.face.capture.face.detector.Input
import com.google.mlkit.vision.face.Face

internal class IsFaceInValidArea(
    private val facePositionDetector: FacePositionDetector,
    private val rectManipulator: RectManipulator
) {

    operator fun invoke(face: Face?): Boolean {
        return face?.let { isInValidArea(it) } ?: true
    }

    private fun isInValidArea(face: Face): Boolean {
        //scale our rect to 240x320 since there is where depends our calculation later
        val rect = rectManipulator.scale(1280, 720, 240, 320, FaceRect.fromRect(face.boundingBox))
        // Gives the preview size as 720 wide by 1280 high, matching the fixed sizes passed to the
        // scaling call above.
        val input = Input(faceRect = rect, previewWidth = 720, previewHeight = 1280)
        return facePositionDetector.detect(input)
    }

}
