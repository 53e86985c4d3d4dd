/*
 * Email screen states: empty, invalid or valid input, or a normal or static address.
 */
package app.identifier.capture

sealed class EmailState {
    object EmptyEmail : EmailState()
    object InvalidEmail : EmailState()
    object ValidEmail : EmailState()
    data class NormalEmail(val email: String) : EmailState()
    data class StaticEmail(val email: String) : EmailState()
}
