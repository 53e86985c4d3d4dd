package com.belravel.common.android.ui

import android.view.View

/** Removes the view from the layout. */
fun View.hide() {
    visibility = View.GONE
}

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}
