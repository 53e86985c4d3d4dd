/*
 * Dagger factory for IdentifierViewModel, wired with five providers: dispatcher, SDK config,
 * verification API, analytics logger and a coroutine scope. The providers are stored at
 * construction and read only inside get, so the factory can be created before any of those
 * dependencies exist.
 */
package app.display.identifier;

import app.api.service.VerificationApi;
import app.concurrent.DispatcherProvider;
import app.model.SdkConfig;
import app.storage.AnalyticsLogger;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AnalyticsUseCaseFactory implements Factory {
  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<SdkConfig> eventProvider;

  public final Provider<VerificationApi> configProvider;

  public final Provider<AnalyticsLogger> repositoryProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public AnalyticsUseCaseFactory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<SdkConfig> eventProvider, Provider<VerificationApi> configProvider,
      Provider<AnalyticsLogger> repositoryProvider, Provider<CoroutineScope> scopeProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.eventProvider = eventProvider;
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public Object get() {
    // Each call builds a new view model; the five values are passed in constructor order, so any
    // change here must match IdentifierViewModel's parameter list.
    return new IdentifierViewModel(dispatcherProvider.get(), eventProvider.get(), configProvider.get(), repositoryProvider.get(), scopeProvider.get());
  }
}
