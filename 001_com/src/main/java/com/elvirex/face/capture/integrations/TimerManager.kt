/*
 * Keeps a start time on the elapsed-realtime clock and at most one pending timeout, run on a
 * single daemon scheduler thread that does not keep the process alive. All four methods lock the
 * instance, so calls from different threads share one consistent state.
 */
package com.elvirex.face.capture.integrations

import android.os.SystemClock
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * [Timer] on the elapsed-realtime clock, with the timeout on one scheduler thread.
 */
class TimerManager : Timer {

    private val scheduler = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "face-capture-timeout").apply { isDaemon = true }
    }
    private var startedAt = 0L
    private var timeout: ScheduledFuture<*>? = null

    @Synchronized
    override fun initTimer() {
        startedAt = SystemClock.elapsedRealtime()
    }

    @Synchronized
    override fun setTimeout(timeoutInMillis: Long, onTimeout: () -> Unit) {
        // A new timeout replaces a pending one, and cancel(false) lets a callback that is already
        // running finish.
        timeout?.cancel(false)
        timeout = scheduler.schedule(onTimeout, timeoutInMillis, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    override fun cancelTimeout() {
        timeout?.cancel(false)
        timeout = null
    }

    @Synchronized
    override fun stopTimer(): Long {
        cancelTimeout()
        return SystemClock.elapsedRealtime() - startedAt
    }
}
