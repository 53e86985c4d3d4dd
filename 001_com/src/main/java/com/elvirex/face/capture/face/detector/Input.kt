/*
 * Pairs a face rectangle with the preview size it is compared against.
 */
package com.elvirex.face.capture.face.detector

data class Input(val faceRect: FaceRect, val previewWidth: Int, val previewHeight: Int)
