/*
 * Backs the "Try Again" screen. It exposes its analytics logger and session timer publicly so
 * FailedAuthResultSender can read them. It also turns a phone entry into a logged event plus a
 * one-shot dialer action.
 */
package app.feature.dispatch

import androidx.lifecycle.viewModelScope
import app.concurrent.DispatcherProvider
import app.model.AnalyticsEvent
import app.storage.AnalyticsLogger
import app.storage.SessionTimer
import app.util.once.OneShot
import javax.inject.Inject
import kotlinx.coroutines.launch

internal class RetryViewModel @Inject constructor (
    private val dispatcherProvider: DispatcherProvider,
    val analyticsRepository: AnalyticsLogger,
    val authenticationRepository: SessionTimer
) : DispatchUseCase () {

    private val message = "Try Again"
    override fun analyticsTracker(): AnalyticsLogger {
        return analyticsRepository
    }

    override val screenName: String
        get() = message

    fun onPhoneEntered(phone: String){
        viewModelScope.launch {
            analyticsRepository
                .logEvent(
                    AnalyticsEvent(
                        "SDK Member Services Phone",
                        message,
                        phone
                    ))
        }
        // Set without waiting for the logging coroutine launched above, so the dialer action is
        // published while logging may still be running.
        mutableActions.value = OneShot(IdentifierAction.OpenDialer(phone))

    }
}
