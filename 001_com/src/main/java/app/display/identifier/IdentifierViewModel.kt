/*
 * Decides which screen follows once an identifier is chosen and publishes it as a one-shot action
 * through mutableActions. Member ASID and the terms path for email each log an "SDK Identifier
 * Sent" event first. The support refresh writes a phone number into the shared sdkConfig that
 * other code reads. Identifier types other than member ASID and email emit nothing.
 */
package app.display.identifier

import app.api.service.VerificationApi
import app.base.BaseViewModel
import app.concurrent.DispatcherProvider
import app.model.AnalyticsEvent
import app.model.ClearCustomerService
import app.model.SdkConfig2
import app.storage.AnalyticsLogger
import app.util.once.OneShot
import com.elvirex.verification.sdk.data.model.IdentifierType
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope

class IdentifierViewModel @Inject constructor(
    val dispatcherProvider: DispatcherProvider,
    val sdkConfig: SdkConfig2,
    val verificationApi: VerificationApi,
    val analyticsRepository: AnalyticsLogger,
    @Named("global") val globalScope: CoroutineScope,
) : BaseViewModel<Unit, DisplayScreen>() {

    override fun analyticsTracker(): AnalyticsLogger {
        return analyticsRepository
    }

    override fun screenName() = "Not Applicable"

    /**
     * Only the phone number from the fetched config is copied. Any exception, including a failed
     * request, keeps the previous value and is not rethrown, so callers continue regardless.
     */
    suspend fun loadCustomerSupport() {
        try {
            val response = verificationApi.getCustomerSupportConfig()
            sdkConfig.clearCustomerService =
                ClearCustomerService(
                    response.clearCustomerService.phoneNumber,
                )
        } catch (e: Exception) {
            // Ignored: the support config stays as it was
        }
    }

    /**
     * The suppressed-email event is logged before the terms screen is emitted.
     */
    suspend fun showTermsScreen(identifierType: IdentifierType) {
        analyticsRepository.logEvent(
            AnalyticsEvent(
                "SDK Identifier Sent",
                "Not Applicable",
                "Suppressed Email"
            )
        )
        mutableActions.value = OneShot(
            DisplayScreen.DisplayTermsScreen(identifierType)
        )
    }

    suspend fun onIdentifierSelected(identifierType: IdentifierType) {
        // Member ASID always goes to terms with its own label. Email shows the email screen
        // without logging anything unless its flow type is at ordinal 2, which routes through
        // showTermsScreen. Every other type falls to the else branch and produces no action.
        when(identifierType) {
            is IdentifierType.MemberAsid -> {
                analyticsRepository.logEvent(
                    AnalyticsEvent(
                        "SDK Identifier Sent",
                        "Not Applicable",
                        "Member ASID"
                    )
                )
                mutableActions.value = OneShot(
                    DisplayScreen.DisplayTermsScreen(identifierType)
                )
            }
            is IdentifierType.Email -> {
                // Only the flow type at ordinal 2 goes straight to the terms screen
                if (identifierType.flowType.ordinal != 2) {
                    // For example, an email whose flow type has ordinal 0 lands here with no
                    // analytics event.
                    mutableActions.value = OneShot(
                        DisplayScreen.DisplayEmailScreen(identifierType)
                    )
                } else {
                    showTermsScreen(identifierType)
                }
            }
            else -> Unit
        }
    }
}
