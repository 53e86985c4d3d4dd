/*
 * READY means all checks passed; each other value names the single check that stopped the chain.
 */
package com.elvirex.face.capture.face.status

enum class FaceCaptureStatus {
    NO_FACE,
    TOO_MANY_FACES,
    SMILING,
    PITCH_OFF,
    ROLLED,
    YAW_OFF,
    TOO_FAR,
    TOO_DARK,
    TOO_CLOSE,
    FACE_NOT_IN_VALID_AREA,
    READY,
    MASKED
}
