package com.elvirex.verification.sdk

/**
 * Enum class representing different Clear environments.
 */
enum class ClearEnvironment {
    /**
     * Integration environment.
     */
    INTEGRATION,

    /**
     * Production environment.
     */
    PRODUCTION
}
