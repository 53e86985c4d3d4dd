/*
 * Optional face-area settings: a flag and two float limits, each possibly null.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FaceBoundingBoxInValidArea(
    val enabled: Boolean?,
    val verticalLimit: Float?,
    val horizontalLimit: Float?
)
