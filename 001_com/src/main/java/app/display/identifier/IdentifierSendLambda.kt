package app.display.identifier

import com.elvirex.verification.sdk.data.model.IdentifierType

/**
 * Refreshes the support config and then routes the chosen identifier. A failed refresh is
 * swallowed, so routing still runs.
 */
class IdentifierSendLambda(private val viewModel: IdentifierViewModel, private val identifierType: IdentifierType) {
    suspend operator fun invoke() {
        viewModel.loadCustomerSupport()
        viewModel.onIdentifierSelected(identifierType)
    }
}
