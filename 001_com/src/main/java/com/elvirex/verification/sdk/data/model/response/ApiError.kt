/*
 * Holds one error's code and message, as listed inside ErrorResponse.
 */
package com.elvirex.verification.sdk.data.model.response

internal data class ApiError(
    val code: String,
    val message: String
)
