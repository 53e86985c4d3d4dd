/*
 * Callback contract with one method, performClick, for a button click.
 */
package com.elvirex.verification.sdk.ui

interface OnButtonClickListener {
    fun performClick()
}
