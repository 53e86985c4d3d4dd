/*
 * Models the screen's outcomes as a closed set: three singletons without data for the initial,
 * camera-denied and link-opened cases, and a data class carrying the four settings needed to start
 * face capture.
 */
package app.capture.flow

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.verification.sdk.data.model.HapticFeedbackConfig
import com.elvirex.verification.sdk.data.model.IdentifierType
import com.elvirex.verification.sdk.data.model.ImagePostProcessing

sealed class TermsFlowState {
    object Initial : TermsFlowState()
    object CameraDenied : TermsFlowState()
    object LinkOpened : TermsFlowState()

    data class DisplayFaceCapture(
        val identifierType: IdentifierType,
        val faceDetectorConfig: FaceDetectorConfig,
        val imagePostProcessing: ImagePostProcessing,
        val hapticFeedbackConfig: HapticFeedbackConfig,
    ) : TermsFlowState()
}
