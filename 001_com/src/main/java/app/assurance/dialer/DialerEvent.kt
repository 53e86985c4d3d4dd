/*
 * Dialer screen events: dismissal, or opening the dialer for a phone number.
 */
package app.assurance.dialer

sealed class DialerEvent {
    object Dismissed : DialerEvent()
    data class OpenDialer(val phone: String) : DialerEvent()
}
