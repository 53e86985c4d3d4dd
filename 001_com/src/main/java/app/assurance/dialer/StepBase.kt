/*
 * Abstract base of the dialer step's view model, fixing BaseViewModel's type arguments to Unit and
 * DialerEvent.
 */
package app.assurance.dialer

import app.base.BaseViewModel

abstract class StepBase : BaseViewModel<Unit, DialerEvent>()
