package com.belravel.nba.mobile.util

/** Receives the text the user picked from a list dialog. */
fun interface TextPickerDialogListener {
    fun onTextPicked(text: String)
}
