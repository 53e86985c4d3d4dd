// Stand-in for ML Kit com.google.mlkit.vision.face.FaceLandmark (face detection is not served): one
// point found on a face, in the upright frame's pixels.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

public class FaceLandmark {
    public static final int LEFT_EYE = 4;
    public static final int RIGHT_EYE = 10;

    private final int landmarkType;
    private final PointF position;

    FaceLandmark(int landmarkType, PointF position) {
        this.landmarkType = landmarkType;
        this.position = position;
    }

    public int getLandmarkType() {
        return landmarkType;
    }

    public PointF getPosition() {
        return position;
    }
}
