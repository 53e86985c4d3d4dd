package com.elvirex.face.capture

import android.graphics.Bitmap
import android.graphics.Color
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
        val pixels = IntArray(240 * 320) { dim(Color.rgb(200, 200, 200), light) }
        fun fill(left: Int, top: Int, width: Int, height: Int, color: Int) {
            for (y in top until top + height) for (x in left until left + width) pixels[y * 240 + x] = dim(color, light)
        }
        for (f in faces) {
            fill(f.left, f.top, f.width, f.height, Color.rgb(224, 172, 140))
            val leftEyeX = f.left + f.width / 2 + f.eyeShift - f.eyeGap / 2 - 3
            val eyeTop = f.top + f.eyeY
            fill(leftEyeX, eyeTop, 6, 6, Color.rgb(40, 40, 160))
            fill(leftEyeX + f.eyeGap, eyeTop - f.rightEyeRaise, 6, 6, Color.rgb(40, 40, 160))
            fill(f.left + (f.width - f.mouthWidth) / 2 / 2 * 2, f.top + f.height * 76 / 100 / 2 * 2, f.mouthWidth, 6, Color.rgb(200, 40, 40))
        }
        return Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, 240, 0, 0, 240, 320) }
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
