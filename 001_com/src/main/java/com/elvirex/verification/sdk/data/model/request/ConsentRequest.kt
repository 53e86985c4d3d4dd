/*
 * Carries a device's consent choices for a use case as JSON, with the device type defaulting to
 * ANDROID.
 */
package com.elvirex.verification.sdk.data.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsentRequest(
    val deviceType: String = "ANDROID",
    val deviceToken: String,
    val clientId: String,
    val asid: String,
    val consents: List<String>,
    val useCase: String
)
