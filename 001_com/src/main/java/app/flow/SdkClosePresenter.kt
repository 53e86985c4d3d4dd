/*
 * Records why and where the user left the verification flow. Both button handlers map the current
 * navigation destination to a screen name, launch an analytics event on the global scope, suspend
 * until the logger flushes, and then publish a one-shot Idle state through the base class's action
 * holder.
 */
package app.flow

import app.concurrent.DispatcherProvider
import app.model.AnalyticsEvent
import app.storage.AnalyticsLogger
import app.util.once.OneShot
import com.elvirex.verification.sdk.R
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Logs an `SDK Closed` event when the flow is left through the close or the back button.
 */
class SdkClosePresenter @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val analyticsRepository: AnalyticsLogger,
    @Named("global") private val globalScope: CoroutineScope
) : VerificationBase() {

    /**
     * Fixed placeholder, the same text screenNameFor returns for unmapped destinations.
     */
    override val screenName: String = "Not Applicable"

    override fun analyticsTracker(): AnalyticsLogger = analyticsRepository


    /**
     * Idle is published only after flushEvents returns, so observers react after the flush; a null
     * destination is logged as "Not Applicable".
     */
    suspend fun onBackButton(destinationId: Int?) {
        sendSdkClosed(screenName = screenNameFor(destinationId), reason = CloseReason.BACK_BUTTON)
        analyticsRepository.flushEvents()
        mutableActions.value = OneShot(FlowState.Idle)
    }

    suspend fun onCloseButton(destinationId: Int?) {
        sendSdkClosed(screenName = screenNameFor(destinationId), reason = CloseReason.CLOSE_BUTTON)
        analyticsRepository.flushEvents()
        mutableActions.value = OneShot(FlowState.Idle)
    }

    /**
     * A null id or any id not listed here gives "Not Applicable".
     */
    internal fun screenNameFor(destinationId: Int?): String = when (destinationId) {
        R.id.email_fragment -> "Email Capture"
        R.id.terms_fragment -> "Terms and Conditions"
        R.id.face_capture_fragment -> "Face Capture"
        R.id.access_denied_fragment -> "Camera Access Denied"
        R.id.retry_fragment -> "Try Again"
        R.id.locked_fragment -> "Account Locked"
        R.id.share_data_fragment -> "Share Data"
        R.id.assurance_failed_fragment -> "Assurance Failed"
        R.id.internal_error_fragment -> "Internal Error"
        else -> "Not Applicable"
    }

    /**
     * The write runs on the global scope, so it can outlive the caller's scope; this returns
     * without waiting for logEvent.
     */
    internal fun sendSdkClosed(screenName: String, reason: CloseReason) {
        val label = when (reason) {
            CloseReason.CLOSE_BUTTON -> "X"
            CloseReason.BACK_BUTTON -> "Back Button"
        }
        val event = AnalyticsEvent("SDK Closed", screenName, label)
        globalScope.launch { analyticsRepository.logEvent(event) }
    }

    internal override fun screenName(): String = screenName

    internal enum class CloseReason {
        CLOSE_BUTTON,
        BACK_BUTTON
    }
}
