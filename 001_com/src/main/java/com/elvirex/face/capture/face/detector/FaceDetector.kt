/*
 * Wraps an ML Kit face detector set to fast mode with all landmarks and classifications, and runs
 * it synchronously. detect blocks the calling thread until the task finishes, so it must not be
 * called on the main thread. cancel closes the client.
 */
package com.elvirex.face.capture.face.detector

import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions

class FaceDetector : CancelableDetector<InputImage, List<Face>> {

    private val realTimeOpts = FaceDetectorOptions.Builder()
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
        .build()

    private val detector = FaceDetection.getClient(realTimeOpts)

    override fun detect(input: InputImage): List<Face> {
        // A failed task makes Tasks.await throw, and the exception reaches the caller.
        return Tasks.await(detector.process(input))
    }

    override fun cancel() {
        detector.close()
    }
}
