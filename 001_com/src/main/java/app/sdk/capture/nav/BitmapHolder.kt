package app.sdk.capture.nav

import android.graphics.Bitmap

/** Hands the captured picture from the capture module to the verification step. */
object BitmapHolder {
    var bitmap: Bitmap? = null
}
