/*
 * Abstract view model type; all behaviour is inherited from BaseViewModel.
 */
package app.capture.flow.permission;

import app.base.BaseViewModel;

public abstract class PermissionRequestUseCase extends BaseViewModel {

}
