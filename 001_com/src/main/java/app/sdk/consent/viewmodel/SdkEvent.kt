/*
 * Sealed event type; Dismissed is a stateless singleton, so every reference is the same object.
 */
package app.sdk.consent.viewmodel

sealed class SdkEvent {

    object Dismissed: SdkEvent()
}
