/*
 * Suspending callable that logs an SDK Closed event with the dialer's title and the phone value
 * upper-cased in the default locale.
 */
package app.assurance.dialer

import app.model.AnalyticsEvent
import java.util.Locale

class LogSdkClosedLambda(private val viewModel: DialerViewModel, private val phone: String) {

    suspend operator fun invoke() {
        viewModel.analyticsRepository.logEvent(
            AnalyticsEvent(
                "SDK Closed", viewModel.title, phone.uppercase(Locale.getDefault())
            )
        )
    }
}
