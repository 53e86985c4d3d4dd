/*
 * Two view states, Idle and Loading, that carry no data.
 */
package app.consent.sharedata

sealed class ViewState2 {
    object Idle : ViewState2()
    object Loading : ViewState2()
}
