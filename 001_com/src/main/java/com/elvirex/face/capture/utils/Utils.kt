/*
 * Logs debug messages and errors through Timber, using a shared default tag unless the caller
 * passes another.
 */
package com.elvirex.face.capture.utils

import timber.log.Timber

internal inline fun logDebug(msg: String, tag: String = DEBUG_TAG) = Timber.tag(tag).d(msg)

internal inline fun logError(throwable: Throwable, tag: String = DEBUG_TAG) = Timber.tag(tag).e(throwable)

private const val DEBUG_TAG = "app_debug"
