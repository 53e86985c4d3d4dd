/*
 * Converts between seconds and milliseconds; millisToSeconds truncates, so 1999 gives 1.
 */
package com.elvirex.face.capture.utils

internal fun Long.millisToSeconds() = this / 1000

internal fun Long.secondToMillis() = this * 1000
