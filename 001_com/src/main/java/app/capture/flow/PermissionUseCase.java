/*
 * Abstract view model type adding nothing beyond BaseViewModel's own behaviour.
 */
package app.capture.flow;

import app.base.BaseViewModel;

public abstract class PermissionUseCase extends BaseViewModel {

}
