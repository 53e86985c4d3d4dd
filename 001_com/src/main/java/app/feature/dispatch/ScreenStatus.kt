package app.feature.dispatch

/**
 * Exactly one of these four states applies at a time. Each is a singleton.
 */
internal sealed class ScreenStatus {
    object Idle : ScreenStatus()
    object Loading : ScreenStatus()
    object Success : ScreenStatus()
    object Failure : ScreenStatus()
}
