/*
 * Navigation actions from email capture: show terms for an identifier, or open an external
 * deeplink.
 */
package app.identifier.capture

import com.elvirex.verification.sdk.data.model.IdentifierType

sealed class EmailCaptureEvent {
    data class DisplayTermsScreen(val identifierType: IdentifierType) : EmailCaptureEvent()
    data class OpenClearFlagship(val deeplink: String) : EmailCaptureEvent()
}
