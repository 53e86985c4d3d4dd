/*
 * Turns the optional face capture settings held by the view model into the three configuration
 * objects the face capture screen needs, then emits a DisplayFaceCapture action that carries them
 * along with the identifier type. Any setting that is null falls back to the matching value of a
 * freshly built default object, and when the view model has no settings at all, plain default
 * instances are used. The collect method first logs a camera access analytics event, then builds
 * the detector, post-processing and haptic configurations in turn. Finally it writes a OneShot to
 * the view model's mutableActions, so observers only see the action after the analytics call has
 * returned.
 */
package app.capture.flow

import app.model.AnalyticsEvent
import app.util.once.OneShot
import com.elvirex.face.capture.face.config.CameraConfig
import com.elvirex.face.capture.face.config.DetectionTimeout
import com.elvirex.face.capture.face.config.EyeDistanceRange
import com.elvirex.face.capture.face.config.FaceBoundingBoxValidArea
import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.config.FacePoseControls
import com.elvirex.face.capture.face.config.PitchRange
import com.elvirex.face.capture.face.config.RollRange
import com.elvirex.face.capture.face.config.YawRange
import com.elvirex.verification.sdk.data.model.HapticFeedbackConfig
import com.elvirex.verification.sdk.data.model.IdentifierType
import com.elvirex.verification.sdk.data.model.ImagePostProcessing

/**
 * Helper class that handles the logic for collecting face capture configuration
 * and emitting the DisplayFaceCapture state.
 *
 * @property viewModel The TermsViewModel instance that provides access to analytics and actions.
 * @property identifierType The identifier type passed on with the DisplayFaceCapture state.
 */
class FaceConfigCollector(
    private val viewModel: TermsViewModel,
    private val identifierType: IdentifierType
) {

    /**
     * Must be called from a coroutine. It reads faceCaptureConfig three times, so all three
     * configurations come from whatever that property holds at each read.
     */
    suspend fun collect() {

        // The logged value is always Granted, so this event is accurate only when collect runs
        // after camera permission has been given.
        viewModel.analyticsRepository.logEvent(
            AnalyticsEvent(
                screen = "Terms and Conditions",
                event = "SDK Camera Access",
                value = "Granted",
            ),
        )

        // Every field is merged on its own: a non-null value from faceCaptureConfig wins,
        // otherwise the default is used. For example, a timeoutInSeconds of 30 becomes 30 * 1000L
        // = 30000 for timeoutToCaptureInMillis, while a null timeout keeps the default
        // milliseconds unchanged.
        val simpHintsConfig = viewModel.faceCaptureConfig?.let {
            // This instance is built only to read default field values from. Constructor
            // parameters not passed below keep the constructor's own defaults.
            val defaultConfig = FaceDetectorConfig()

            FaceDetectorConfig(
                facePoseControls = FacePoseControls(
                    maxFaceCount = it.maxFaceCount ?: defaultConfig.facePoseControls.maxFaceCount,
                    pitchRange = PitchRange(
                        minPitch = it.minimumPitch ?: defaultConfig.facePoseControls.pitchRange.minPitch,
                        maxPitch = it.maximumPitch ?: defaultConfig.facePoseControls.pitchRange.maxPitch
                    ),
                    yawRange = YawRange(
                        minYaw = it.minimumYaw ?: defaultConfig.facePoseControls.yawRange.minYaw,
                        maxYaw = it.maximumYaw ?: defaultConfig.facePoseControls.yawRange.maxYaw
                    ),
                    rollRange = RollRange(
                        minRoll = it.minimumRoll ?: defaultConfig.facePoseControls.rollRange.minRoll,
                        maxRoll = it.maximumRoll ?: defaultConfig.facePoseControls.rollRange.maxRoll
                    ),
                    eyeDistance = EyeDistanceRange(
                        eyeDistanceMinRatio = it.minimumEyeDistance ?: defaultConfig.facePoseControls.eyeDistance.eyeDistanceMinRatio,
                        eyeDistanceMaxRatio = it.maximumEyeDistance ?: defaultConfig.facePoseControls.eyeDistance.eyeDistanceMaxRatio,
                    ),
                    smileProbability = it.smileProbability ?: defaultConfig.facePoseControls.smileProbability,
                    minLuminance = it.minimumLuminance ?: defaultConfig.facePoseControls.minLuminance
                ),
                cameraConfigs = CameraConfig(
                    minimumMillisForReady = it.minimumMillisForReady ?: defaultConfig.cameraConfigs.minimumMillisForReady,
                    clearStatusAccumulatorWhenNewStatus = it.clearStatusAccumulatorWhenNewStatus ?: defaultConfig.cameraConfigs.clearStatusAccumulatorWhenNewStatus,
                    lastAcceptableFrames = it.lastAcceptableFrames ?: defaultConfig.cameraConfigs.lastAcceptableFrames,
                ),
                detectionTimeout = DetectionTimeout(
                    timeoutToCaptureInMillis = it.timeoutInSeconds?.let { timeout -> timeout * 1000L } ?: defaultConfig.detectionTimeout.timeoutToCaptureInMillis
                ),
                loggerIntervalInSeconds = it.loggerIntervalInSeconds ?: defaultConfig.loggerIntervalInSeconds,
                faceBoundingBoxValidArea = FaceBoundingBoxValidArea(
                    enabled = it.isValidAreaEnabled ?: defaultConfig.faceBoundingBoxValidArea.enabled,
                    verticalLimit = it.validAreaVerticalLimit ?: defaultConfig.faceBoundingBoxValidArea.verticalLimit,
                    horizontalLimit = it.validAreaHorizontalLimit ?: defaultConfig.faceBoundingBoxValidArea.horizontalLimit
                )
            )
        } ?: FaceDetectorConfig()

        // The same per-field fallback is used here. Note the renames: scaledEyeDistance feeds
        // scaledEyeDistancePx, and postProcessingEnabled feeds enabled.
        val imagePostProcessing = viewModel.faceCaptureConfig?.let {
            // This instance serves only as the source of fallback values for fields that are null
            // in faceCaptureConfig.
            val defaultImagePostProcessing = ImagePostProcessing()

            ImagePostProcessing(
                cropHeightPercentage = it.cropHeightPercentage ?: defaultImagePostProcessing.cropHeightPercentage,
                cropWidthPercentage = it.cropWidthPercentage ?: defaultImagePostProcessing.cropWidthPercentage,
                scaledEyeDistancePx = it.scaledEyeDistance ?: defaultImagePostProcessing.scaledEyeDistancePx,
                enabled = it.postProcessingEnabled ?: defaultImagePostProcessing.enabled
            )
        } ?: ImagePostProcessing()

        // The two haptic flags fall back independently. For example, a set hapticFeedbackEnabled
        // with a null legacyHapticFeedbackEnabled keeps the default legacyEnabled.
        val hapticFeedbackConfig = viewModel.faceCaptureConfig?.let {
            val defaultHapticFeedbackConfig = HapticFeedbackConfig()

            HapticFeedbackConfig(
                enabled = it.hapticFeedbackEnabled ?: defaultHapticFeedbackConfig.enabled,
                legacyEnabled = it.legacyHapticFeedbackEnabled ?: defaultHapticFeedbackConfig.legacyEnabled
            )
        } ?: HapticFeedbackConfig()

        // The action is emitted last, once all three configurations are built. simpHintsConfig is
        // passed as faceDetectorConfig.
        viewModel.mutableActions.value = OneShot(
            TermsFlowState.DisplayFaceCapture(
                identifierType = identifierType,
                faceDetectorConfig = simpHintsConfig,

                imagePostProcessing = imagePostProcessing,
                hapticFeedbackConfig = hapticFeedbackConfig
            )
        )
    }
}
