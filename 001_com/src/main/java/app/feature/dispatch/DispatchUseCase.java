/*
 * Fixes BaseViewModel's type arguments to ScreenStatus and IdentifierAction; adds nothing.
 */
package app.feature.dispatch;

import app.base.BaseViewModel;

public abstract class DispatchUseCase extends BaseViewModel<ScreenStatus, IdentifierAction> {

}
