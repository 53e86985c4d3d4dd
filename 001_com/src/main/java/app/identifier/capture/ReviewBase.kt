/*
 * Abstract base fixing BaseViewModel's type arguments to EmailState and EmailCaptureEvent for the
 * email capture screen.
 */
package app.identifier.capture

import app.base.BaseViewModel

abstract class ReviewBase : BaseViewModel<EmailState, EmailCaptureEvent>()
