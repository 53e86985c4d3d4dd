/*
 * Dagger factory for AccountLockedViewModel holding four providers: dispatcher, analytics logger,
 * coroutine scope and session timer. It resolves them only inside get and keeps no built instance
 * between calls.
 */
package app.feature.scoped;

import app.concurrent.DispatcherProvider;
import app.storage.AnalyticsLogger;
import app.storage.SessionTimer;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ScopedUseCaseFactory implements Factory {
  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<AnalyticsLogger> stateProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public final Provider<SessionTimer> repositoryProvider;

  public ScopedUseCaseFactory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<AnalyticsLogger> stateProvider, Provider<CoroutineScope> scopeProvider,
      Provider<SessionTimer> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.stateProvider = stateProvider;
    this.scopeProvider = scopeProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    // Provider order matches the constructor: dispatcher, logger, scope, then timer; each call
    // returns a separate view model.
    return new AccountLockedViewModel(dispatcherProvider.get(), stateProvider.get(), scopeProvider.get(), repositoryProvider.get());
  }
}
