package com.elvirex.face.capture.face.output

import com.elvirex.face.capture.face.detector.result.AnalysisResult
import com.elvirex.face.capture.face.status.FaceCaptureStatus
import com.elvirex.face.capture.utils.millisToSeconds
import kotlin.math.roundToInt

/**
 * Collects analysis results frame by frame and tells when enough READY frames
 * have been seen to consider the capture ready.
 */
internal class AnalysisResultAccumulator(
    private val minimumMillisForReady: Long,
    private val lastAcceptableFrames: Int,
    private val clearStatusAccumulatorWhenNewStatus: Boolean
) {

    private var items = mutableListOf<AnalysisResult>()

    /**
     * Adds [result] and returns true once the accumulated frames are ready; the accumulator is then reset.
     */
    fun analyzeFrames(result: AnalysisResult): Boolean {
        items.add(result)

        val accumulatorReadyCount = accumulatorReadyCount(materials = items)

        // The list is cleared only when it holds no READY result at all, the current one included,
        // so earlier READY frames still count across a few non-READY ones.
        if (clearStatusAccumulatorWhenNewStatus && accumulatorReadyCount == 0) {
            items.clear()
        }

        val fps = result.info.framesPerSecond.roundToInt()

        // Needs READY frames worth minimumMillisForReady at the current rate, e.g. 30 fps and 1000
        // ms need 30. If fps rounds to 0, only the trailing-run check applies.
        val ready = accumulatorReadyCount >= fps * minimumMillisForReady.millisToSeconds()
                && areLatestStatusesReady(materials = items)

        if (ready) {
            // Clearing makes the next ready signal need a fresh set of frames.
            items.clear()
        }

        return ready
    }

    /**
     * Checks whether the trailing run of READY results is at least [lastAcceptableFrames] long.
     */
    private fun areLatestStatusesReady(materials: List<AnalysisResult>): Boolean {
        val latestContinuousStatusReady = materials
            .takeLastWhile { it.resultStatus == FaceCaptureStatus.READY }

        return latestContinuousStatusReady.size >= lastAcceptableFrames
    }

    /**
     * Counts the results whose status is READY.
     */
    private fun accumulatorReadyCount(materials: List<AnalysisResult>): Int {
        return materials.filter {
            it.resultStatus == FaceCaptureStatus.READY
        }.size
    }

}
