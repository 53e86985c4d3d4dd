/*
 * Copies the edges of an Android Rect into a plain data class with value equality.
 */
package com.elvirex.face.capture.face.detector

import android.graphics.Rect

data class FaceRect(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    companion object {
        fun fromRect(input: Rect) = FaceRect(input.left, input.top, input.right, input.bottom)
    }
}
