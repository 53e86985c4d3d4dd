/*
 * Lists the verification use cases, and each constant overrides toString with a short label, such
 * as "Signup" for SIGNUP_WITH, instead of its name.
 */
package com.elvirex.verification.sdk.data.model

enum class VerificationUseCase {
    VERIFY_WITH {
        override fun toString(): String = "Verify"
    },
    SIGNUP_WITH {
        override fun toString(): String = "Signup"
    },
    LOGIN_WITH {
        override fun toString(): String = "Login"
    },
    ACCESS_WITH {
        override fun toString(): String = "Access"
    },
    PAY_WITH {
        override fun toString(): String = "Pay"
    },
}
