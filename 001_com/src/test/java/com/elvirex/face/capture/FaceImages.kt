package com.elvirex.face.capture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import org.robolectric.Robolectric
import java.io.File

/**
 * Camera pictures for the tests, drawn at the analysis size (240x320) in the face stand-in's marker
 * colours: skin face, blue eyes, red mouth. A neutral face is 80x100 at (80,110), eyes 38 px apart
 * (ratio 0.158) at 40 % of its height, mouth 35 % of its width.
 */
object FaceImages {
    data class Face(
        val left: Int = 80, val top: Int = 110, val width: Int = 80, val height: Int = 100,
        val eyeShift: Int = 0, val eyeY: Int = 36, val rightEyeRaise: Int = 0, val eyeGap: Int = 38,
        val mouthWidth: Int = 28,
    )

    fun draw(vararg faces: Face, light: Float = 1f): Bitmap {
        val bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(dim(Color.rgb(200, 200, 200), light))
        val paint = Paint().apply { isAntiAlias = false }
        for (f in faces) {
            paint.color = dim(Color.rgb(224, 172, 140), light)
            canvas.drawRect(Rect(f.left, f.top, f.left + f.width, f.top + f.height), paint)
            val centre = f.left + f.width / 2 + f.eyeShift
            val leftEyeX = centre - f.eyeGap / 2 - 3
            val eyeTop = f.top + f.eyeY
            paint.color = dim(Color.rgb(40, 40, 160), light)
            canvas.drawRect(Rect(leftEyeX, eyeTop, leftEyeX + 6, eyeTop + 6), paint)
            val rightEyeX = leftEyeX + f.eyeGap
            canvas.drawRect(Rect(rightEyeX, eyeTop - f.rightEyeRaise, rightEyeX + 6, eyeTop - f.rightEyeRaise + 6), paint)
            paint.color = dim(Color.rgb(200, 40, 40), light)
            val mouthLeft = f.left + (f.width - f.mouthWidth) / 2 / 2 * 2
            val mouthTop = f.top + f.height * 76 / 100 / 2 * 2
            canvas.drawRect(Rect(mouthLeft, mouthTop, mouthLeft + f.mouthWidth, mouthTop + 6), paint)
        }
        return bitmap
    }

    /** Starts ML Kit's init provider, as the system does for the manifest's providers (once a run). */
    fun startMlKit() {
        runCatching { MlKitContext.getInstance() }.onFailure { Robolectric.setupContentProvider(MlKitInitProvider::class.java) }
    }

    /** Saves picture as the camera's image (the camera.image setting). */
    fun showToCamera(picture: Bitmap) {
        val file = File.createTempFile("camera", ".png").apply { deleteOnExit() }
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("camera.image", file.path)
    }

    private fun dim(color: Int, light: Float) =
        Color.rgb((Color.red(color) * light).toInt(), (Color.green(color) * light).toInt(), (Color.blue(color) * light).toInt())
}
