/*
 * Drives the screen shown after assurance fails. On creation it records a screen view and a
 * failure analytics event. dial logs the tapped phone number in a coroutine and emits a one-shot
 * OpenDialer event for the view to act on.
 */
package app.assurance.dialer

import androidx.lifecycle.viewModelScope
import app.concurrent.DispatcherProvider
import app.model.AnalyticsEvent
import app.storage.AnalyticsLogger
import app.util.once.OneShot
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DialerViewModel @Inject constructor(
    val dispatcherProvider: DispatcherProvider,
    val analyticsRepository: AnalyticsLogger,
    @Named("global") private val globalScope: CoroutineScope
) : StepBase() {

    override fun screenName(): String = title

    override fun analyticsTracker(): AnalyticsLogger = analyticsRepository

    val title: String = "Assurance Failed"

    /**
     * Must stay below title, because initializers and init blocks run in declaration order, so
     * trackScreenView and the event would otherwise read a null title.
     */
    init {
        trackScreenView()
        viewModelScope.launch {
            analyticsRepository.logEvent(AnalyticsEvent("SDK Assurance", title, "Failed"))
        }
    }


    fun dial(phone: String) {
        viewModelScope.launch {
            analyticsRepository.logEvent(
                AnalyticsEvent(
                    "SDK Member Services Phone",
                    title,
                    phone
                )
            )
        }
        mutableActions.value = OneShot(DialerEvent.OpenDialer(phone))
    }


}
