/*
 * Builds a new DialerViewModel on every get() call, fetching the dispatcher provider, analytics
 * logger and coroutine scope from the three stored providers at that moment. The factory keeps no
 * instance of its own, so whether view models share these dependencies is decided by the
 * providers.
 */
package app.assurance.dialer;

import app.concurrent.DispatcherProvider;
import app.storage.AnalyticsLogger;
import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

public final class StepFactory implements Factory<DialerViewModel> {
  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<AnalyticsLogger> repositoryProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public StepFactory(Provider<DispatcherProvider> dispatcherProvider, Provider<AnalyticsLogger> repositoryProvider, Provider<CoroutineScope> scopeProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public DialerViewModel get() {
    return new DialerViewModel(dispatcherProvider.get(), repositoryProvider.get(), scopeProvider.get());
  }
}
