/*
 * View extensions that hide the soft keyboard through the view's window token and return whether
 * it was hidden, set the background from a drawable resource, and make the view GONE.
 */
package app.ui.focus

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun View.dismissKeyboard(): Boolean {
    val inputMethodManager: InputMethodManager = context.getSystemService(InputMethodManager::class.java)
    return inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

fun View.setBackgroundDrawable(context: Context, @DrawableRes resId: Int) {
    background = ContextCompat.getDrawable(context, resId)
}

fun View.makeGone() {
    visibility = View.GONE
}
