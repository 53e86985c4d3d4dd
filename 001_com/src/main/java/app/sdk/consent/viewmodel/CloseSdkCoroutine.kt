/*
 * Wraps one analytics call behind an invoke operator, so an instance is run as
 * CloseSdkCoroutine(viewModel, message)() from a coroutine.
 */
package app.sdk.consent.viewmodel

import app.model.AnalyticsEvent
import java.util.Locale

// Logs the "SDK Closed" analytics event with the upper-cased message.
class CloseSdkCoroutine(
    val viewModel: SdkErrorViewModel,
    val message: String
) {
    suspend operator fun invoke() {
        // Uses the device locale, so results can differ; under a Turkish locale "internal" becomes
        // "İNTERNAL".
        val uppercaseMessage = message.uppercase(Locale.getDefault())
        viewModel.analyticsRepository.logEvent(

            AnalyticsEvent(
                "SDK Closed",
                "Internal Error",
                uppercaseMessage
            )
        )
    }
}
