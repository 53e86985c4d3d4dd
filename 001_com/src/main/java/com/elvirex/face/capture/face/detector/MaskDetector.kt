/*
 * Meets the cancelable detector contract for bitmaps: detect returns 0 for every input, and cancel
 * does nothing.
 */
package com.elvirex.face.capture.face.detector

import android.content.Context
import android.graphics.Bitmap

class MaskDetector(private val context: Context) : CancelableDetector<Bitmap, Float> {

    override fun detect(input: Bitmap): Float = 0f

    override fun cancel() {
    }
}
