package app.feature.dispatch

/**
 * Exactly one of these four states applies at a time. Each is a singleton.
 */
internal sealed class ScreenStatus {
    object Idle : ScreenStatus()
    object Loading : ScreenStatus()
    object Success : ScreenStatus()
    object Failure : ScreenStatus()

    /** Which tips the retry screen shows: who is trying again, and in which email flow. */
    object NewUser : ScreenStatus()
    object NewUserStaticFlow : ScreenStatus()
    object ReturningUser : ScreenStatus()
    object ReturningMember : ScreenStatus()

}
