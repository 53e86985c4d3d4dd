/*
 * Asks the input method manager to show the soft keyboard for a view, as an implicit request.
 */
package app.ui.focus

import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardHelper {
    fun showKeyboard(view: View) {
        view.context.getSystemService(InputMethodManager::class.java)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
