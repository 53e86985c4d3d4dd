/*
 * Closed set of flow states; Idle is its only state.
 */
package app.flow

sealed class FlowState {

    object Idle : FlowState()

}
