/*
 * One-time navigation requests for the dispatch screens: show the email screen, show the terms
 * screen, or open the dialer with a phone string.
 */
package app.feature.dispatch

import com.elvirex.verification.sdk.data.model.IdentifierType

// Actions
internal sealed class IdentifierAction {
    data class DisplayEmailScreen(val email: IdentifierType.Email) : IdentifierAction()
    data class DisplayTermsScreen(val identifierType: IdentifierType) : IdentifierAction()
    data class OpenDialer(val phone: String) : IdentifierAction()
}
