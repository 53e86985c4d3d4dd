/*
 * Validates an email typed or supplied on the capture screen, reports the outcome as EmailState,
 * logs analytics, and emits one-shot EmailCaptureEvent actions for navigation. submitEmail rejects
 * empty input at once; otherwise it checks the address against ClearEmail.emailPattern inside a
 * coroutine, and only a valid address leads to DisplayTermsScreen. openFlagship logs the tapped
 * link and emits a deeplink that carries the partner name. The isSupplied and isEdited flags are
 * set from outside and only shape the analytics label.
 */
package app.identifier.capture

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.concurrent.DispatcherProvider
import app.model.AnalyticsEvent
import app.model.ClearEmail
import app.storage.AnalyticsLogger
import app.storage.SdkConfigHolder
import app.util.once.OneShot
import com.elvirex.verification.sdk.data.model.IdentifierType
import javax.inject.Inject
import kotlinx.coroutines.launch

class EmailCaptureViewModel @Inject constructor(
    val dispatcherProvider: DispatcherProvider,
    val analyticsRepository: AnalyticsLogger,
    private val deeplinkRepository: SdkConfigHolder,
) : ReviewBase() {

    override fun screenName(): String = title

    override fun analyticsTracker(): AnalyticsLogger = analyticsRepository

    /**
     * Both flags are read at submit time to pick the label: supplied and edited gives Edited
     * Supplied Email, supplied alone gives Supplied Email, and otherwise the manual label is used.
     */
    var isSupplied: Boolean = false
    var isEdited: Boolean = false

    private val title = "Email Capture"

    init {
        trackScreenView()
    }

    fun submitEmail(emailIdentifier: IdentifierType.Email) {
        val email = emailIdentifier.email
        // Null or empty input stops here, with no coroutine, analytics or navigation.
        if (email.isNullOrEmpty()) {
            mutableState.postValue(EmailState.EmptyEmail)
            return
        }

        viewModelScope.launch {
            val clearEmail = ClearEmail(email)
            if (!ClearEmail.emailPattern.matches(clearEmail.value)) {
                mutableState.postValue(EmailState.InvalidEmail)
            } else {
                mutableState.postValue(EmailState.ValidEmail)
                // The flow type at ordinal 1 is reported as a static email
                if (emailIdentifier.flowType.ordinal == 1) {
                    analyticsRepository.logEvent(
                        AnalyticsEvent(
                            "SDK Identifier Sent",
                            title,
                            "Static Email"
                        )
                    )
                } else {
                    val action = if (isSupplied) {
                        if (isEdited) {
                            "Edited Supplied Email"
                        } else {
                            "Supplied Email"
                        }
                    } else {
                        "Manually Entered Email "
                    }
                    analyticsRepository.logEvent(
                        AnalyticsEvent(
                            "SDK Identifier Sent",
                            title,
                            action
                        )
                    )
                }

                // Copies the identifier with the local email, which the null check above has
                // narrowed to non-null, so the terms screen receives the validated address.
                val identifierType = emailIdentifier.copy(email = email)
                mutableActions.value = OneShot(EmailCaptureEvent.DisplayTermsScreen(identifierType))
            }
        }
    }

    fun openFlagship(linkText: String) {
        // The link tap is logged in a coroutine, and the deeplink event below is emitted without
        // waiting for it.
        viewModelScope.launch {
            analyticsRepository.logEvent(
                AnalyticsEvent(
                    "SDK External Link Tapped",
                    title,
                    linkText
                )
            )
        }
        // Both known environments use the same link
        val baseUrl = when (deeplinkRepository.sdkConfig.environment.ordinal) {
            0, 1 -> "https://sdk.example/verification-sdk-to-flagship"
            else -> throw NoWhenBranchMatchedException()
        }

        val deeplink: Uri.Builder = Uri.parse(baseUrl).buildUpon()
        // appendQueryParameter percent-encodes the value, so a partner name of Acme is sent as
        // Verify SDK | Acme with the spaces and the bar encoded.
        deeplink.appendQueryParameter("\$lead_source", "Verify SDK | ${deeplinkRepository.sdkConfig.partnerName}")
        mutableActions.value = OneShot(EmailCaptureEvent.OpenClearFlagship(deeplink.build().toString()))
    }
}
