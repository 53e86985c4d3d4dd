/*
 * Groups capture settings into one immutable record of read-only values; it holds no logic, so the
 * code reading it decides how each value is used.
 */
package com.elvirex.verification.sdk.data.model

/**
 * Every property is nullable, so any setting can arrive as null and readers must handle that case;
 * as a data class it gets value-based equals, hashCode, copy and toString.
 */
data class FaceCaptureConfig (
    val timeoutInSeconds: Long?,
    val minimumMillisForReady: Long?,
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
    val isValidAreaEnabled: Boolean?,
    val validAreaVerticalLimit: Float?,
    val validAreaHorizontalLimit: Float?,
)
