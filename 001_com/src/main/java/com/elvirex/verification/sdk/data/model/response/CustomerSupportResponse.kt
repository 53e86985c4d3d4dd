/*
 * Wraps a required nested ClearCustomerServiceResponse under clearCustomerService in the JSON.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerSupportResponse(
    val clearCustomerService: ClearCustomerServiceResponse
)
