/*
 * Logs an "SDK Closed" event for the account-locked screen. The given text is upper-cased in the
 * device's default locale, so "close" becomes "CLOSE", though the casing rules vary by locale.
 */
package app.feature.scoped

import app.model.AnalyticsEvent
import java.util.Locale

internal class ClosedEventSender(private val viewModel: AccountLockedViewModel, private val text: String) {
    fun send() {

        val cur = Locale.getDefault()
        val result = text.uppercase(cur)
        viewModel.analyticsRepository
            .logEvent(
                AnalyticsEvent(
                    "SDK Closed",
                    viewModel.screenName,
                    result
                ))
    }
}
