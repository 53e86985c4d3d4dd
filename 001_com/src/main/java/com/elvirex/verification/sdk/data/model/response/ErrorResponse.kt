/*
 * Error body model holding the list of ApiError entries under errors.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ErrorResponse(
    val errors: List<ApiError>
)
