// Stand-in for ML Kit com.google.mlkit.vision.face.FaceDetection (face detection is not served):
// hands out the stand-in detector (MarkerFaceDetector).
package com.google.mlkit.vision.face;

public final class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new MarkerFaceDetector(options);
    }
}
