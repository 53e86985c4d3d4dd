package com.elvirex.face.capture.face.detector.result

import android.graphics.Rect
import android.util.Size

/**
 * Class to keep other informations about Camera frames and preview.
 *
 * @property framesPerSecond of camera.
 * @property outputSize of frame grabbed.
 * @property previewRect of camera preview.
 * @property previewRotation of camera preview.
 * @property eyeDistancePixels distance between two eyes of detected face.
 */
data class Info(
    val framesPerSecond: Float,
    val outputSize: Size,
    val previewRect: Rect,
    val previewRotation: Int,
    val eyeDistancePixels: Float,
)
