/*
 * Screen-level navigation events: Idle, Done and Retry are singletons, while the two data classes
 * carry the argument the next screen needs.
 */
package app.sdk.capture.nav

import com.elvirex.verification.sdk.data.model.ConsentData
import com.elvirex.verification.sdk.data.model.IdentifierType

sealed class ScreenEvent {
    object Idle : ScreenEvent()
    object Done : ScreenEvent()
    object Retry : ScreenEvent()
    data class DisplayShareDataScreen(val consentData: ConsentData) : ScreenEvent()
    data class GoBackToTermsScreen(val identifierType: IdentifierType) : ScreenEvent()
}
