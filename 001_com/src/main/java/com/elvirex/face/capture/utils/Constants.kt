/*
 * Fixed pixel sizes for analysis frames and captured pictures, with height greater than width.
 */
package com.elvirex.face.capture.utils

internal object Constants {
    const val ANALYSIS_WIDTH = 240
    const val ANALYSIS_HEIGHT = 320

    const val CAMERA_CAPTURE_WIDTH = 720
    const val CAMERA_CAPTURE_HEIGHT = 1280
}
