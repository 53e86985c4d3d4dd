package app.consent.sharedata

import com.elvirex.verification.sdk.data.model.ConsentData

class ConsentReceivedAction(
    private val viewModel: ShareDataViewModel,
    private val consentData: ConsentData,
) {
    /**
     * Consented is posted and logged before the request starts, so it precedes any result state.
     */
    suspend operator fun invoke() {
        // Broadcast consent received event
        viewModel.mutableState.postValue(ShareDataState.Consented)

        // Send SDK_CONSENT_RECEIVED event using analytics repository
        viewModel.logAnalyticEvent(
            eventName = "SDK Consent Received",
            "Share Data",
            "Continue"
        )

        // Request consent from the server
        viewModel.requestConsent(consentData)
    }
}
