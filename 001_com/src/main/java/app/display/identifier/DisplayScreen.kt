/*
 * The fixed set of screens the identifier view model can emit. The email screen accepts only email
 * identifiers.
 */
package app.display.identifier

import com.elvirex.verification.sdk.data.model.IdentifierType

sealed class DisplayScreen {
    data class DisplayEmailScreen(val email: IdentifierType.Email): DisplayScreen()
    data class DisplayTermsScreen(val identifierType: IdentifierType): DisplayScreen()
}
