package com.elvirex.face.capture.face.detector

import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceLandmark

class EyesDistanceDetector : Detector<Face?, Float> {

    override fun detect(input: Face?): Float {
        // A missing face or eye landmark reads as x = 0, skewing the difference.
        val rightEyeX = input?.getLandmark(FaceLandmark.RIGHT_EYE)?.position?.x ?: 0f
        val leftEyeX = input?.getLandmark(FaceLandmark.LEFT_EYE)?.position?.x ?: 0f

        return rightEyeX - leftEyeX
    }
}
