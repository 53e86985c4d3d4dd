/*
 * Estimates brightness as the mean of the first plane's bytes, read as unsigned values from 0 to
 * 255. It returns 0 when there is no plane or buffer.
 */
package com.elvirex.face.capture.face.detector

import com.google.mlkit.vision.common.InputImage
import java.nio.ByteBuffer

class LuminanceDetector : Detector<InputImage, Int> {

    override fun detect(input: InputImage): Int {
        return calculateBrightness(input)
    }

    private fun calculateBrightness(image: InputImage): Int {
        return image.planes?.get(0)?.buffer?.let { buffer ->
            val data = buffer.toByteArray()
            // Masking with 0xFF turns signed bytes such as -1 into 255 before averaging.
            data.map { it.toInt() and 0xFF }.average().toInt()
        } ?: 0
    }

    private fun ByteBuffer.toByteArray(): ByteArray {
        // Rewinding makes the copy start at index 0, whatever position the buffer was left at.
        rewind()
        val data = ByteArray(remaining())
        get(data)
        return data
    }
}
