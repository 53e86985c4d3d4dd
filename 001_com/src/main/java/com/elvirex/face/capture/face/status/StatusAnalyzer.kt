/*
 * Builds one fixed chain of detection checks per instance and runs each Detections through it from
 * the head, returning the first failing status or READY. The chain is built backwards because each
 * link takes its successor in its constructor; the config's mask flag only decides whether a mask
 * check follows luminance.
 */
package com.elvirex.face.capture.face.status

import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.status.validations.EyesDistanceValidation
import com.elvirex.face.capture.face.status.validations.FaceCountValidation
import com.elvirex.face.capture.face.status.validations.FaceInValidAreaValidation
import com.elvirex.face.capture.face.status.validations.LuminanceValidation
import com.elvirex.face.capture.face.status.validations.MaskValidation
import com.elvirex.face.capture.face.status.validations.NoFaceValidation
import com.elvirex.face.capture.face.status.validations.PitchValidation
import com.elvirex.face.capture.face.status.validations.RollValidation
import com.elvirex.face.capture.face.status.validations.SmileValidation
import com.elvirex.face.capture.face.status.validations.SuccessValidation
import com.elvirex.face.capture.face.status.validations.YawValidation

class StatusAnalyzer(override val config: FaceDetectorConfig) : FaceCaptureAnalyzer {

    private val validation: DetectionsAnalyzer

    /**
     * Resulting order: no face, face count, luminance, optional mask, smile, pitch, yaw, roll, eye
     * distance, valid area, success. NoFaceValidation must stay ahead of the checks that call
     * faces.first(), which throws on an empty list.
     */
    init {
        // End of chain, built backwards
        val success = SuccessValidation(null)
        val faceInValidArea = FaceInValidAreaValidation(success)
        val eyesDistance = EyesDistanceValidation(faceInValidArea)
        val roll = RollValidation(eyesDistance)
        val yaw = YawValidation(roll)
        val pitch = PitchValidation(yaw)
        val smile = SmileValidation(pitch)
        val maskValidation = handleMaskValidationOrder(smile)

        //Starting of chain
        val faceCount = FaceCountValidation(maskValidation)
        validation = NoFaceValidation(faceCount)
    }

    /**
     * Either way luminance runs first in this segment, so a dark, masked frame reports TOO_DARK.
     */
    private fun handleMaskValidationOrder(nextValidation: DetectionsAnalyzer): DetectionsAnalyzer {
        return if (config.isMaskDetectionEnabled) {
            val maskValidation = MaskValidation(nextValidation)
            LuminanceValidation(maskValidation)
        } else {
            val luminance = LuminanceValidation(nextValidation)
            luminance
        }
    }

    override fun analyze(detections: Detections): FaceCaptureStatus {
        return validation.analyzeDetections(detections, config)
    }
}
