/*
 * Response model holding one required authCode string, read by its adapter.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ConsentResponse(
    val authCode: String
)
