package app.feature.scoped;

import app.base.BaseViewModel;

/**
 * Abstract type with no members of its own; all behaviour comes from BaseViewModel.
 */
public abstract class ScopedUseCase extends BaseViewModel {

}
