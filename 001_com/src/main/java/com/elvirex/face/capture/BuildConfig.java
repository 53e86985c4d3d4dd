package com.elvirex.face.capture;

/**
 * Build settings of the face-capture module. Mask detection is off: the module's MaskDetector
 * has no model and scores every face 0.
 */
public final class BuildConfig {
    public static final boolean MASK_ENABLED = false;

    private BuildConfig() {
    }
}
