/*
 * Holds one analytics event to be sent as JSON. Most identifying strings are required, the two
 * optional integers default to null, and product and platform have fixed defaults.
 */
package com.elvirex.verification.sdk.data.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnalyticsEventRequest(
    val clientId: String,
    val event: String,
    val timeStamp: String,
    val screen: String,
    val value: String,
    val timeInterval: Int? = null,
    val attempt: Int? = null,
    val useCase: String,
    val orgName: String,
    val sdkVersion: String,
    val osVersion: String,
    val product: String = "SDK",
    val platform: String = "Mobile SDK"
)
