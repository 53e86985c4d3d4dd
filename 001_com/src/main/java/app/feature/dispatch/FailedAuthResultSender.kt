/*
 * Logs one "SDK Authentication Result" event marked "Failed". The logger, screen name and both
 * timing values are read from the given RetryViewModel at the moment send runs.
 */
package app.feature.dispatch

import app.model.AnalyticsEvent

internal class FailedAuthResultSender(private val viewModel: RetryViewModel) {
    fun send() {
        viewModel.analyticsRepository
            .logEvent(
                AnalyticsEvent(
                    "SDK Authentication Result",
                    viewModel.screenName,
                    "Failed",
                    viewModel.authenticationRepository.lastSeconds,
                    viewModel.authenticationRepository.elapsedSeconds()
                ))
    }
}
