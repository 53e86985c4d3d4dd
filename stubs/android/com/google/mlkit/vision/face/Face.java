// Stand-in for ML Kit com.google.mlkit.vision.face.Face (face detection is not served): one face the
// stand-in detector (MarkerFaceDetector, which says how it decides) found.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import java.util.List;

public class Face {
    private final Rect boundingBox;
    private final float headEulerAngleX;
    private final float headEulerAngleY;
    private final float headEulerAngleZ;
    private final Float smilingProbability;
    private final List<FaceLandmark> landmarks;

    Face(Rect boundingBox, float headEulerAngleX, float headEulerAngleY, float headEulerAngleZ,
         Float smilingProbability, List<FaceLandmark> landmarks) {
        this.boundingBox = boundingBox;
        this.headEulerAngleX = headEulerAngleX;
        this.headEulerAngleY = headEulerAngleY;
        this.headEulerAngleZ = headEulerAngleZ;
        this.smilingProbability = smilingProbability;
        this.landmarks = landmarks;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** Pitch in degrees, positive when the face looks up. */
    public float getHeadEulerAngleX() {
        return headEulerAngleX;
    }

    /** Yaw in degrees, positive when the face turns towards the frame's right. */
    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    /** Roll in degrees, positive when the face tilts counter-clockwise. */
    public float getHeadEulerAngleZ() {
        return headEulerAngleZ;
    }

    /** Null unless classification was asked for. */
    public Float getSmilingProbability() {
        return smilingProbability;
    }

    /** Null when landmarks were not asked for or that one was not found. */
    public FaceLandmark getLandmark(int landmarkType) {
        for (FaceLandmark landmark : landmarks) {
            if (landmark.getLandmarkType() == landmarkType) {
                return landmark;
            }
        }
        return null;
    }
}
