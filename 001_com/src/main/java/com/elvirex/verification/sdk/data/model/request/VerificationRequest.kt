/*
 * Request body whose deviceType defaults to "ANDROID"; VerificationRequestJsonAdapter converts it
 * to and from JSON.
 */
package com.elvirex.verification.sdk.data.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationRequest(
    val deviceType: String = "ANDROID",
    val deviceToken: String,
    val clientId: String,
    val identifierType: String,
    val identifier: String,
    val imageBase64: String,
    val useCase: String
)
