/*
 * Outcomes of the share-data flow: consent given, assurance passed with its result, server error,
 * or failure.
 */
package app.consent.sharedata

import com.elvirex.verification.sdk.data.model.VerificationResult

sealed class ShareDataState {
    object Consented : ShareDataState()
    data class AssurancePassed(val verificationResult: VerificationResult) : ShareDataState()
    object ServerError : ShareDataState()
    object Failed : ShareDataState()
}
