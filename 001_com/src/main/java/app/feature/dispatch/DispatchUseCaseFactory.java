/*
 * Dagger factory creating a RetryViewModel from a dispatcher provider, an analytics logger
 * provider and a session timer provider; nothing is resolved until get is called.
 */
package app.feature.dispatch;

import app.concurrent.DispatcherProvider;
import app.storage.AnalyticsLogger;
import app.storage.SessionTimer;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DispatchUseCaseFactory implements Factory {
  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<AnalyticsLogger> stateProvider;

  public final Provider<SessionTimer> repositoryProvider;

  public DispatchUseCaseFactory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<AnalyticsLogger> stateProvider, Provider<SessionTimer> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.stateProvider = stateProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    // Returns a new view model per call; each provider is queried once, in this order.
    return new RetryViewModel(dispatcherProvider.get(), stateProvider.get(), repositoryProvider.get());
  }
}
