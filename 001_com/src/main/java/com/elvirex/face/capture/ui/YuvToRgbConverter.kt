/*
 * Walks the frame pixel by pixel, reading the three plane buffers by absolute index so their
 * positions stay unchanged. It builds one colour array and copies it into the bitmap in a single
 * call.
 */
package com.elvirex.face.capture.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.Image

/**
 * Converts a YUV_420_888 camera image to RGB (full-range BT.601), honouring each plane's row and
 * pixel stride.
 */
class YuvToRgbConverter(@Suppress("unused") private val context: Context) {

    /** Writes image into output, which must be at least the image's size. */
    @Synchronized
    fun yuvToRgb(image: Image, output: Bitmap) {
        val width = image.width
        val height = image.height
        val (yPlane, uPlane, vPlane) = image.planes
        val yBuffer = yPlane.buffer
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer
        val pixels = IntArray(width * height)
        for (row in 0 until height) {
            for (col in 0 until width) {
                val y = yBuffer.get(row * yPlane.rowStride + col * yPlane.pixelStride).toInt() and 0xFF
                // In 4:2:0 each chroma sample covers a 2x2 block: pixel row 5, column 3 reads
                // chroma row 2, column 1.
                val chroma = (row / 2)
                val u = (uBuffer.get(chroma * uPlane.rowStride + (col / 2) * uPlane.pixelStride).toInt() and 0xFF) - 128
                val v = (vBuffer.get(chroma * vPlane.rowStride + (col / 2) * vPlane.pixelStride).toInt() and 0xFF) - 128
                // U and V are centred on 0 first, so Y 128 with U and V both 0 gives grey
                // 128,128,128. Out-of-range sums such as 255 + 1.402 × 127 are clamped to 255.
                pixels[row * width + col] = Color.rgb(
                    (y + 1.402f * v).toInt().coerceIn(0, 255),
                    (y - 0.344136f * u - 0.714136f * v).toInt().coerceIn(0, 255),
                    (y + 1.772f * u).toInt().coerceIn(0, 255)
                )
            }
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height)
    }
}
