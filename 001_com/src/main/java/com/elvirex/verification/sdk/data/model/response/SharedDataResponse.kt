/*
 * Carries a device token and lists of scopes and consents, all non-null.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SharedDataResponse(
    val deviceToken: String,
    val scopes: List<String>,
    val consents: List<String>
)
