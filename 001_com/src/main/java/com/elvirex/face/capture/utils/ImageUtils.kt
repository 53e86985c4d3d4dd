/*
 * Builds bitmaps from camera Image frames. createBitmap decodes the first plane's bytes as a
 * compressed image, then mirrors and rotates the result. createFaceRgbBitmap converts a YUV frame
 * to RGB through the given converter, crops it to a rectangle derived from the face's bounding
 * box, and mirrors and rotates that crop through rotateBitmap. Both methods recycle their
 * intermediate bitmaps, so only the returned bitmap stays alive. createBitmap closes the Image
 * itself, but createFaceRgbBitmap leaves it open.
 */
package com.elvirex.face.capture.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.media.Image
import com.elvirex.face.capture.ui.YuvToRgbConverter
import com.google.mlkit.vision.face.Face
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal object ImageUtils {

    /**
     * Fractions of the face box size; half of each is used as the offset in adjustedRect, so a 100
     * px wide face gives 35 px.
     */
    private const val widthPercentage = 0.7f
    private const val heightPercentage = 0.7f

    fun createBitmap(image: Image, rotation: Float): Bitmap {
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.capacity())
        // Copies the whole plane buffer into the array before the Image is closed, because the
        // buffer belongs to the Image.
        buffer[bytes]
        image.close()

        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        val matrix = Matrix()
        matrix.setScale(-1f, 1f) // mirror image from camera
        // Mirroring is applied first and the negated rotation after it; an angle of 0 skips the
        // rotation.
        if (rotation != 0f) {
            matrix.postRotate(-rotation)
        }

        val rotatedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        // The mirror scale means the matrix is never the identity, so createBitmap returns a new
        // bitmap and the decoded one can be recycled.
        bitmap.recycle()

        return rotatedBitmap
    }

    fun createFaceRgbBitmap(
        image: Image,
        rotation: Float,
        yuvToRgbConverter: YuvToRgbConverter,
        face: Face?
    ): Bitmap? {
        // A full-frame ARGB_8888 bitmap that the converter fills with the RGB pixels.
        val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        yuvToRgbConverter.yuvToRgb(image, bitmap)

        // With a null face, null is returned and no crop is made.
        return face?.run {
            try {
                val adjustedFaceRect = adjustedRect(boundingBox, bitmap)

                val matrix = Matrix()
                matrix.mapRect(adjustedFaceRect)

                val croppedBitmap = crop(bitmap, adjustedFaceRect)
                bitmap.recycle()

                val rotatedBitmap = rotateBitmap(croppedBitmap, rotation)

                croppedBitmap.recycle()

                rotatedBitmap
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun rotateBitmap(inputBitmap: Bitmap, rotation: Float): Bitmap {
        val matrix = Matrix()
        matrix.setScale(-1f, 1f) // mirror image from camera

        if (rotation != 0f) {
            matrix.postRotate(-rotation)
        }

        return Bitmap.createBitmap(
            inputBitmap,
            0,
            0,
            inputBitmap.width,
            inputBitmap.height,
            matrix,
            true
        )
    }

    /**
     * Offsets the face box by half of the scaled width and height, rounds to whole pixels, and
     * clamps the result to the bitmap so that crop stays inside it.
     */
    private fun adjustedRect(faceRect: Rect, bitmap: Bitmap): RectF {
        val scaledFaceWidth = widthPercentage * faceRect.width()
        val scaledFaceHeight = heightPercentage * faceRect.height()

        val left = (faceRect.left + scaledFaceWidth / 2).roundToInt()
        val right = (faceRect.right + scaledFaceWidth / 2).roundToInt()
        val bottom = (faceRect.bottom - scaledFaceHeight / 2).roundToInt()
        val top = (faceRect.top - scaledFaceHeight / 2).roundToInt()

        val adjustedFaceRect =
            Rect(max(left, 0), max(top, 0), min(right, bitmap.width), min(bottom, bitmap.height))

        return RectF(adjustedFaceRect)
    }

    /**
     * Rounds the float rectangle to whole pixels; Bitmap.createBitmap throws if the area has zero
     * size or falls outside the source.
     */
    fun crop(bitmap: Bitmap, face: RectF): Bitmap {
        return Bitmap.createBitmap(
            bitmap,
            face.left.roundToInt(),
            face.top.roundToInt(),
            face.width().roundToInt(),
            face.height().roundToInt()
        )
    }
}
