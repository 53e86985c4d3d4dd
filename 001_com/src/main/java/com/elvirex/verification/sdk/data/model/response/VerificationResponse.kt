/*
 * Verification reply model; sharedData maps to the JSON key consent, and only asid is non-null.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationResponse(
    val authCode: String?,
    val asid: String,
    @Json(name = "consent")
    val sharedData: SharedDataResponse?
)
