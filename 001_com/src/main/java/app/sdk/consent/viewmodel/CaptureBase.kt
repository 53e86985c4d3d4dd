/*
 * Abstract base fixing BaseViewModel's type arguments to Unit and SdkEvent.
 */
package app.sdk.consent.viewmodel

import app.base.BaseViewModel

abstract class CaptureBase : BaseViewModel<Unit, SdkEvent>()
