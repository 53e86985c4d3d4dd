/*
 * Adds cancel to the detector contract, for detectors that can be stopped.
 */
package com.elvirex.face.capture.face.detector

interface CancelableDetector<Input, Output> : Detector<Input, Output> {
    fun cancel()
}
