package app.flow

import app.base.BaseViewModel

/** View model of the verification activity itself: no screen state, flow actions only. */
abstract class VerificationBase : BaseViewModel<Unit, FlowState>()
