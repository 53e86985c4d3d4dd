package app.sdk.internal.core.consent.sharedata

/** Where the share-data screen goes when consent is not turned into an auth code. */
sealed class ShareDataAction {
    object VerificationFailed : ShareDataAction()
    object ServerFailed : ShareDataAction()
}
