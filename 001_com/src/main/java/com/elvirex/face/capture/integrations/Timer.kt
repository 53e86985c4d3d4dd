package com.elvirex.face.capture.integrations

/**
 * Measures the time a capture takes and fires a timeout when it takes too long.
 */
interface Timer {
    /** Starts measuring from now. */
    fun initTimer()

    /** Runs onTimeout (on a background thread) once timeoutInMillis has passed, unless cancelled first. */
    fun setTimeout(timeoutInMillis: Long, onTimeout: () -> Unit)

    fun cancelTimeout()

    /** Stops the timer, cancelling a pending timeout, and returns the milliseconds since initTimer. */
    fun stopTimer(): Long
}
