package app.feature.scoped;

import app.base.BaseViewModel;

/**
 * Fixes the base view model's action type to LockAction; all behaviour comes from BaseViewModel.
 */
public abstract class ScopedUseCase extends BaseViewModel<Object, LockAction> {


}
