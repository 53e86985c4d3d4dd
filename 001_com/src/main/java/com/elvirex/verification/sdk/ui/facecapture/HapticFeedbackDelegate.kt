/*
 * Vibrates when the face-capture status newly turns READY, at most once per
 * minimumTimeBetweenHapticFeedback milliseconds, and only if the config allows it for the device's
 * API level. onNewFaceCaptureStatus is the single entry point. It asks
 * shouldTriggerHapticFeedback, runs vibrate, and records the time and status that the next check
 * compares against. vibrate plays config.vibrations as an amplitude waveform on API 26 and up, or
 * folds it into an on/off timing pattern on older devices.
 */
package com.elvirex.verification.sdk.ui.facecapture

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import com.elvirex.face.capture.face.status.FaceCaptureStatus
import com.elvirex.verification.sdk.data.model.HapticFeedbackConfig
import java.util.Date

internal class HapticFeedbackDelegate(
    private val context: Context,
    private val config: HapticFeedbackConfig,
    private val minimumTimeBetweenHapticFeedback: Long,
) {

    private var lastStatus: FaceCaptureStatus? = null
    /**
     * Starts at the epoch so the first READY is never throttled.
     */
    private var lastHapticFeedback: Date = Date(0)
    private val vibrator: Vibrator by lazy {
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private fun deviceSupportsVibrationEffect(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    private fun shouldTriggerHapticFeedback(newStatus: FaceCaptureStatus, now: Date): Boolean {
        val statusChangedToReady = lastStatus != FaceCaptureStatus.READY && newStatus == FaceCaptureStatus.READY
        // Strictly greater: with a 1000 ms minimum, a READY exactly 1000 ms after the last
        // vibration is skipped, but one at 1001 ms fires.
        val enoughTimeHasPassedSinceLastHapticFeedback = (now.time - (lastHapticFeedback.time ?: 0)) > minimumTimeBetweenHapticFeedback
        val configEnabled = if (deviceSupportsVibrationEffect()) config.enabled else config.legacyEnabled

        return configEnabled && statusChangedToReady && enoughTimeHasPassedSinceLastHapticFeedback
    }

    @Suppress("deprecation")
    private fun vibrate() {
        try {
            if (deviceSupportsVibrationEffect()) {
                val vibrations = config.vibrations.map { it.durationInMillis }.toLongArray()
                val amplitudes = config.vibrations.map { it.intensity }.toIntArray()
                val effect = VibrationEffect.createWaveform(vibrations, amplitudes, -1)
                vibrator.vibrate(effect)
            } else {
                // The legacy pattern carries no amplitudes and alternates wait/vibrate, so
                // zero-intensity steps become waits and the rest become vibrations.
                val pattern = mutableListOf<Long>()
                // Example: steps (100 ms, 255), (50, 0), (100, 255) give [0, 100, 50, 100]; two
                // non-zero steps in a row, (100, 255) then (80, 128), merge into [0, 180].
                config.vibrations.forEach {
                    val on = it.intensity > 0
                    if ((pattern.size % 2 == 1) == on) {
                        pattern.add(it.durationInMillis)
                    } else if (pattern.isEmpty()) {
                        pattern.add(0L)
                        pattern.add(it.durationInMillis)
                    } else {
                        pattern[pattern.lastIndex] += it.durationInMillis
                    }
                }
                val vibrations = pattern.toLongArray()
                vibrator.vibrate(vibrations, -1)
            }
        } catch (e: IllegalArgumentException) {
            Log.e(HapticFeedbackDelegate::class.java.simpleName, e.message.orEmpty())
        }
    }

    fun onNewFaceCaptureStatus(status: FaceCaptureStatus) {
        val now = Date()

        if (shouldTriggerHapticFeedback(status, now)) {
            vibrate()
            lastHapticFeedback = now
        }
        // Updated on every call, so staying READY never re-triggers; a new vibration needs a
        // non-READY status first.
        lastStatus = status
    }
}
