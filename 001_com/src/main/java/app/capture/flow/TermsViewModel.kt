/*
 * Backs the terms screen. When created, it records a screen view and starts fetching the
 * face-capture config for "android". Each user action logs an analytics event before publishing a
 * TermsFlowState as a one-shot action.
 */
package app.capture.flow

import androidx.lifecycle.viewModelScope
import app.api.service.VerificationApi
import app.base.BaseViewModel
import app.model.AnalyticsEvent
import app.storage.AnalyticsLogger
import app.concurrent.DispatcherProvider
import app.util.once.OneShot
import com.elvirex.verification.sdk.data.model.FaceCaptureConfig
import javax.inject.Inject
import kotlinx.coroutines.launch

class TermsViewModel @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val verificationApi: VerificationApi,
    val analyticsRepository: AnalyticsLogger
) : BaseViewModel<Unit, TermsFlowState>() {

    private val title = "Terms and Conditions"
    /**
     * Null until the fetch started in init completes, and still null if that fetch fails, so
     * readers must handle null.
     */
    var faceCaptureConfig: FaceCaptureConfig? = null

    init {
        trackScreenView()
        viewModelScope.launch {
            try {
                // Any exception from the request or from the toFaceCaptureConfig mapping is
                // swallowed, which leaves the field null.
                faceCaptureConfig = verificationApi.getFaceCaptureConfig("android").toFaceCaptureConfig()
            } catch (e: Exception) {
                // On failure the config simply stays null
            }
        }
    }

    override fun screenName(): String {
        return title
    }

    override fun analyticsTracker(): AnalyticsLogger {
        return analyticsRepository
    }

    fun logExternalLinkTap(linkText: String) {
        // The state is posted only after logEvent returns, inside the same coroutine, so observers
        // see LinkOpened after the event call has finished.
        viewModelScope.launch {
            analyticsRepository.logEvent(AnalyticsEvent("SDK External Link Tapped", title, linkText))
            postState(TermsFlowState.LinkOpened)
        }
    }

    fun logCameraDenied() {
        viewModelScope.launch {
            analyticsRepository.logEvent(AnalyticsEvent("SDK Camera Access", title, "Denied"))
            postState(TermsFlowState.CameraDenied)
        }
    }

    fun postState(state: TermsFlowState) {

        // Each call replaces the current action with a new OneShot wrapping the given state.
        mutableActions.value = OneShot(state)
    }
}
