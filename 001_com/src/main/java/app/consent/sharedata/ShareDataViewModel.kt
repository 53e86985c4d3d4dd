/*
 * Sends the member's consent to the server and turns the reply into a ShareDataState that
 * observers read through mutableState, logging analytics events along the way. On creation it
 * records a screen view and launches a 'Requested' event. requestConsent stores the session asid,
 * builds a ConsentRequest from the consent data and the SDK config, and posts it. A successful
 * reply goes to handleConsentResponse, which builds a VerificationResult and posts
 * AssurancePassed. Any exception is mapped to an error code and posted as Failed or ServerError.
 */
package app.consent.sharedata

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.concurrent.DispatcherProvider
import app.model.AnalyticsEvent
import app.sdk.internal.core.consent.sharedata.ShareDataAction

import app.data.error.ErrorHandler
import app.api.service.ConsentApi
import app.model.SdkConfig2
import app.storage.AnalyticsLogger
import com.elvirex.verification.sdk.data.model.ConsentData
import com.elvirex.verification.sdk.data.model.IdentifierType
import com.elvirex.verification.sdk.data.model.VerificationResult
import com.elvirex.verification.sdk.data.model.request.ConsentRequest
import com.elvirex.verification.sdk.data.model.response.ConsentResponse
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

class ShareDataViewModel @Inject constructor(
    val dispatcherProvider: DispatcherProvider,
    val consentApi: ConsentApi,
    val sdkConfig: SdkConfig2,
    val analyticsRepository: AnalyticsLogger,
    val errorHandler: ErrorHandler
) : BaseViewModel<ShareDataState, ShareDataAction>() {
    private val flowName = "Share Data"

    /**
     * Set at the start of requestConsent and read in handleConsentResponse, which runs only after
     * that. Reading it before the first request throws.
     */
    lateinit var sessionAsid : IdentifierType.MemberAsid

    init {
        trackScreenView()

        viewModelScope.launch {
            logAnalyticEvent(
                eventName = "SDK Consent Requested",
                flowName = flowName,
                status = "Requested"
            )
        }
    }

    override fun analyticsTracker(): AnalyticsLogger = analyticsRepository

    fun logAnalyticEvent(eventName: String, flowName: String, status: String) =
        analyticsRepository.logEvent(AnalyticsEvent(eventName, flowName, status))

    override fun screenName(): String = flowName

    suspend fun requestConsent(consentData: ConsentData) {
        sessionAsid = consentData.asid

        try {
            // useCase is the string form of the selected use case, lowercased with the device's
            // default locale.
            val requestBody = ConsentRequest(
                deviceToken = consentData.deviceToken,
                clientId = sdkConfig.clientId,
                asid = consentData.asid.value(),
                consents = consentData.consents,
                useCase = sdkConfig.selectedUseCase.toString().lowercase(Locale.getDefault())
            )

            val response = consentApi.postConsent(
                requestBody
            )

            handleConsentResponse(response)

        } catch (e: Exception) {
            // Codes 500–599 post ServerError, so 503 gives ServerError. Codes 400–499 and any code
            // outside 400–599 post Failed, so 404 gives Failed.
            val apiError = errorHandler.mapError(e)
            mutableState.postValue(
                when (apiError.code) {
                    in 400..499 -> ShareDataState.Failed
                    in 500..599 -> ShareDataState.ServerError
                    else -> ShareDataState.Failed
                }
            )
        }
    }

    private suspend fun handleConsentResponse(consentResponse: ConsentResponse) {
        logAnalyticEvent(
            eventName = "SDK Assurance",
            "Share Data",
            "Passed"
        )
        val result = VerificationResult(
            authCode = consentResponse.authCode,
            memberAsid = sessionAsid.value()
        )

        mutableState.postValue(ShareDataState.AssurancePassed(result))
    }
}
