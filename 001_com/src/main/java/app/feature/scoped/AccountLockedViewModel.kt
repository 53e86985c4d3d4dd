/*
 * Backs the "Account Locked" screen. On creation it records a screen view and logs an
 * authentication result; later it turns a phone tap into a logged event and a one-shot
 * LockAction.OpenDialer. ClosedEventSender reads its public analyticsRepository and screenName.
 */
package app.feature.scoped

import androidx.lifecycle.viewModelScope
import app.concurrent.DispatcherProvider
import app.model.AnalyticsEvent
import app.storage.AnalyticsLogger
import app.storage.SessionTimer
import app.util.once.OneShot
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AccountLockedViewModel @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    val analyticsRepository: AnalyticsLogger,
    @param:Named("global") private val globalScope: CoroutineScope,
    private val authenticationRepository: SessionTimer
) : ScopedUseCase() {

    private val message = "Account Locked"

    /**
     * Runs once per ViewModel instance, so a screen recreated while the ViewModel survives does
     * not log the result again.
     */
    init {
        trackScreenView()
        viewModelScope.launch {
            // The message fills both the screen-name and result slots, so the event reads "Account
            // Locked" twice, followed by the session timer's last and elapsed seconds.
            analyticsRepository
                .logEvent(
                    AnalyticsEvent(
                        "SDK Authentication Result",
                        message,
                        message,
                        authenticationRepository.lastSeconds,
                        authenticationRepository.elapsedSeconds()
                    ))
        }
    }

    override fun analyticsTracker(): AnalyticsLogger {
        return analyticsRepository
    }

    override val screenName: String
        get() = message

    fun openDialer(phone: String){
        viewModelScope.launch {
            analyticsRepository
                .logEvent(
                    AnalyticsEvent(
                        "SDK Member Services Phone",
                        message,
                        phone
                    ))
        }
        mutableActions.value = OneShot(LockAction.OpenDialer(phone))

    }
}
