/*
 * Holds face-capture settings as parsed from JSON by Moshi and turns them into a
 * FaceCaptureConfig. Every property is nullable, and toFaceCaptureConfig copies each value across
 * unchanged, so a missing or null setting stays null in the result and any default must come from
 * FaceCaptureConfig or its users. Two values change name on the way, and the nested valid-area
 * object is flattened into three separate fields.
 */
package com.elvirex.verification.sdk.data.model.response

import com.elvirex.verification.sdk.data.model.FaceCaptureConfig
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FaceCaptureConfigResponse(
    val timeout: Long?,
    val minimumSecondsInMillisForReady: Long?,
    val clearStatusAccumulatorWhenNewStatus: Boolean?,
    val lastAcceptableFrames: Int?,
    val maxFaceCount: Int?,
    val smileProbability: Float?,
    val scaledEyeDistance: Int?,
    val minimumEyeDistance: Double?,
    val maximumEyeDistance: Double?,
    val cropWidthPercentage: Float?,
    val cropHeightPercentage: Float?,
    val minimumPitch: Float?,
    val maximumPitch: Float?,
    val minimumRoll: Float?,
    val maximumRoll: Float?,
    val minimumYaw: Float?,
    val maximumYaw: Float?,
    val minimumLuminance: Int?,
    val loggerIntervalInSeconds: Long?,
    val postProcessingEnabled: Boolean?,
    val hapticFeedbackEnabled: Boolean?,
    val legacyHapticFeedbackEnabled: Boolean?,
    val faceBoundingBoxInValidArea: FaceBoundingBoxInValidArea?
) {
    /**
     * Builds the config field by field with no checks and no defaults, so a min/max pair out of
     * order or an out-of-range value passes through unchanged. timeout becomes timeoutInSeconds
     * and minimumSecondsInMillisForReady becomes minimumMillisForReady, with only the name
     * changing.
     */
    fun toFaceCaptureConfig(): FaceCaptureConfig {
        // The safe calls on faceBoundingBoxInValidArea mean that when that object is absent, all
        // three valid-area fields are null together. When it is present, each field takes whatever
        // the nested object holds.
        return FaceCaptureConfig(
            timeoutInSeconds = timeout,
            minimumMillisForReady = minimumSecondsInMillisForReady,
            clearStatusAccumulatorWhenNewStatus = clearStatusAccumulatorWhenNewStatus,
            lastAcceptableFrames = lastAcceptableFrames,
            maxFaceCount = maxFaceCount,
            smileProbability = smileProbability,
            scaledEyeDistance = scaledEyeDistance,
            minimumEyeDistance = minimumEyeDistance,
            maximumEyeDistance = maximumEyeDistance,
            cropWidthPercentage = cropWidthPercentage,
            cropHeightPercentage = cropHeightPercentage,
            minimumPitch = minimumPitch,
            maximumPitch = maximumPitch,
            minimumRoll = minimumRoll,
            maximumRoll = maximumRoll,
            minimumYaw = minimumYaw,
            maximumYaw = maximumYaw,
            minimumLuminance = minimumLuminance,
            loggerIntervalInSeconds = loggerIntervalInSeconds,
            postProcessingEnabled = postProcessingEnabled,
            hapticFeedbackEnabled = hapticFeedbackEnabled,
            legacyHapticFeedbackEnabled = legacyHapticFeedbackEnabled,
            isValidAreaEnabled = faceBoundingBoxInValidArea?.enabled,
            validAreaVerticalLimit = faceBoundingBoxInValidArea?.verticalLimit,
            validAreaHorizontalLimit = faceBoundingBoxInValidArea?.horizontalLimit

        )
    }
}
