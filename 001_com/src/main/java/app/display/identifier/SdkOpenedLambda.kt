/*
 * Logs one "SDK Opened" event carrying the identifier description from the view model's shared
 * config, and does not navigate.
 */
package app.display.identifier

import app.model.AnalyticsEvent

class SdkOpenedLambda(private val viewModel: IdentifierViewModel) {
    operator fun invoke() {
        viewModel.analyticsRepository.logEvent(
            AnalyticsEvent(
                "SDK Opened",
                "Not Applicable",
                viewModel.sdkConfig.identifierDescription
            )
        )
    }
}
