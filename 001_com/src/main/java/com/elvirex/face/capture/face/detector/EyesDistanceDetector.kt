package com.elvirex.face.capture.face.detector

import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceLandmark

class EyesDistanceDetector : Detector<Face?, Float> {

    override fun detect(input: Face?): Float {
        // A missing face or eye landmark yields a distance of 0.
        val rightEyeX = input?.getLandmark(FaceLandmark.RIGHT_EYE)?.position?.x ?: return 0f
        val leftEyeX = input?.getLandmark(FaceLandmark.LEFT_EYE)?.position?.x ?: return 0f

        return rightEyeX - leftEyeX
    }
}
