/*
 * One-time requests from the account-locked screen: open the dialer, or Ignore, which carries no
 * data.
 */
package app.feature.scoped

// Actions
internal sealed class LockAction {
    data class OpenDialer(val phone: String) : LockAction()
    object Ignore : LockAction()
}
