package app.capture.flow

import app.model.AnalyticsEvent

/**
 * Helper class that handles the logic for the termsAgreed action.
 *
 * It logs analytics events and then posts the initial flow state.
 *
 * @property viewModel The TermsViewModel instance that provides access to analytics and state management.
 * @property termsStatus The value logged with the terms agreed event.
 */
class TermsAgreedHandler(
    private val viewModel: TermsViewModel,
    private val termsStatus: String
) {

    suspend fun handle() {

        viewModel.analyticsRepository.logEvent(AnalyticsEvent(
            screen = "Terms and Conditions",
            event = "SDK Terms Agreed",
            value = termsStatus
        ))

        // Posted only after logEvent returns, so the terms event is logged before the flow resets
        // to Initial.
        viewModel.postState(TermsFlowState.Initial)
    }
}
