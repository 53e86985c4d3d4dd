/*
 * Drives the face capture screen's analytics and result state. On creation it records the screen
 * view, stamps the session start in the shared SessionTimer and logs a scan-start event. Its
 * injected dependencies are public so that ScanFinishedLogger and VerificationCoroutine can reach
 * them. The static handleResponse turns a verification response into analytics events plus a
 * FaceCaptureState posted to mutableState.
 */
package app.sdk.capture.nav

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.service.VerificationApi
import app.base.BaseViewModel
import app.concurrent.DispatcherProvider
import app.data.attestation.AttestationProvider
import app.data.error.ErrorHandler
import app.model.AnalyticsEvent
import app.model.SdkConfig2
import app.storage.AnalyticsLogger
import app.storage.SessionTimer
import com.elvirex.verification.sdk.data.model.IdentifierType
import com.elvirex.verification.sdk.data.model.VerificationResult
import com.elvirex.verification.sdk.data.model.response.VerificationResponse
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

class FaceCaptureViewModel2 @Inject constructor(
    val dispatcherProvider: DispatcherProvider,
    val verificationApi: VerificationApi,
    val sdkConfig: SdkConfig2,
    val deviceIntegrityVerifier: AttestationProvider,
    val analyticsRepository: AnalyticsLogger,
    val authenticationRepository: SessionTimer,
    val errorHandler: ErrorHandler
) : BaseViewModel<FaceCaptureState, ScreenEvent>() {
    /**
     * The same "Face Capture" label is also passed as the screen argument of every analytics event
     * logged in this file and in ScanFinishedLogger.
     */
    override val screenName: String
        get() = "Face Capture"
    override fun analyticsTracker(): AnalyticsLogger = analyticsRepository

    /**
     * Order matters: the timer must be stamped before logScanStart reads startSeconds, and
     * ScanFinishedLogger later dereferences the startDate set here with !!.
     */
    init {
        trackScreenView()
        startAuthenticationTimer()
        logScanStart()
    }

    /**
     * Resets startDate to now; startSeconds is set to 0 and then incremented, so it ends at 1 and
     * the scan-start event carries 1.
     */
    private fun startAuthenticationTimer() {
        authenticationRepository.startDate = Date()
        authenticationRepository.startSeconds = 0
        authenticationRepository.startSeconds++
    }

    enum class CaptureState {
        CYAN, QUATERNARY
    }

    val stateLiveData = MutableLiveData<CaptureState>()

    private fun logScanStart() {
        // Logging runs in viewModelScope, so it is cancelled if the view model is cleared first.
        viewModelScope.launch {
            val event = AnalyticsEvent("SDK Scan Started",
                "Face Capture",
                "Not Applicable",
                authenticationRepository.startSeconds)
            analyticsRepository.logEvent(event)
        }
    }

    companion object {
        /** Logs the passed authentication and posts the state that follows from [response]. */
        @JvmStatic
        fun handleResponse(viewModel: FaceCaptureViewModel2, response: VerificationResponse) {
            val authenticationRepository = viewModel.authenticationRepository
            viewModel.analyticsRepository.logEvent(
                AnalyticsEvent(
                    "SDK Authentication Result",
                    "Face Capture",
                    "Passed",
                    authenticationRepository.lastSeconds,
                    authenticationRepository.elapsedSeconds()
                )
            )
            // A non-empty authCode selects the returning-user path; a null or empty one falls to
            // the first-time branch, which instead needs sharedData.
            if (!response.authCode.isNullOrEmpty()) {
                // A token in the response means consent and assurance were already given
                viewModel.analyticsRepository.logEvent(
                    AnalyticsEvent("SDK Consent Requested", "Face Capture", "Already Given")
                )
                viewModel.analyticsRepository.logEvent(
                    AnalyticsEvent("SDK Consent Received", "Face Capture", "Already Given")
                )
                viewModel.analyticsRepository.logEvent(
                    AnalyticsEvent("SDK Assurance", "Face Capture", "Already Passed")
                )
                // requireNotNull cannot fail here because the guard above already checked
                // authCode; the result pairs it with the response asid.
                val result = VerificationResult(
                    requireNotNull(response.authCode),
                    response.asid
                )
                // postValue lets this run off the main thread; observers receive the state later
                // on the main thread.
                viewModel.mutableState.postValue(
                    FaceCaptureState.SuccessfulVerification(result)
                )
            } else {
                // Throws IllegalArgumentException when sharedData is null; when called from
                // VerificationCoroutine.verify, that exception is caught there and mapped to an
                // error state like any API failure.
                val sharedData = requireNotNull(response.sharedData)
                viewModel.mutableState.postValue(
                    FaceCaptureState.SuccessfulFirstTimeVerification(

                        IdentifierType.MemberAsid(response.asid),
                        sharedData
                    )
                )
            }
        }
    }
}
