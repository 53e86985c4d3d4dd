package com.elvirex.verification.sdk.data.model

/**
 * This Type defines the different versions of the email collection
 * experience.
 */
enum class EmailFlowType {
    NORMAL,
    STATIC,
    SUPPRESS,
    ALLOWLISTED,
    PRIVACY_RELAY

}
