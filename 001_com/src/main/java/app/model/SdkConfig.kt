package app.model

import com.elvirex.verification.sdk.ClearEnvironment
import com.elvirex.verification.sdk.data.model.VerificationUseCase

/**
 * Three var fields let equals and hashCode change after construction.
 */
data class SdkConfig(
    val clientId: String,
    val apiKey: String,
    val deviceVerificationApiKey: String,
    var ctaCopy: String,
    val environment: ClearEnvironment,
    var selectedUseCase: VerificationUseCase?,
    var clearCustomerService: ClearCustomerService,
) {
    /** How the host identifies the member in the current flow (EMAIL or ASID); set when the flow starts. */
    var identifierDescription: String = "Not Applicable"

    val customerService: ClearCustomerService
        get() = clearCustomerService

    /** The partner, as the server knows it: the host's client id. */
    val partnerName: String
        get() = clientId
}
