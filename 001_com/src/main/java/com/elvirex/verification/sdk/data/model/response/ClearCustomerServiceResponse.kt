/*
 * Response model carrying one required phone number string, read by its adapter.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ClearCustomerServiceResponse(
    val phoneNumber: String
)
