package com.elvirex.face.capture.face.detector.result

import com.google.mlkit.vision.face.Face

/**
 * Class for face detection results. They will be used in order to calculate the resultStatus.
 *
 * @property faces a list of detected faces.
 * @property eyesDistance distance between 2 eyes.
 * @property luminance of face.
 * @property maskProbability probability if a face is covered with a mask.
 * @property isFaceInValidArea is the face inside the valid area of interest.
 */
data class Detections(
    val faces: List<Face>,
    val eyesDistance: Float = 0f,
    val luminance: Int = 0,
    val maskProbability: Float = 0f,
    val isFaceInValidArea: Boolean = false,
)
