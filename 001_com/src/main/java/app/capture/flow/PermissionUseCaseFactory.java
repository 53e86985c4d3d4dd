/*
 * Dagger factory that builds a TermsViewModel from three injected providers. Providers are only
 * stored at construction, so nothing is resolved until get runs.
 */
package app.capture.flow;

import app.api.service.VerificationApi;
import app.concurrent.DispatcherProvider;
import app.storage.AnalyticsLogger;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionUseCaseFactory implements Factory {
  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<VerificationApi> configProvider;

  public final Provider<AnalyticsLogger> repositoryProvider;

  public PermissionUseCaseFactory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<VerificationApi> configProvider, Provider<AnalyticsLogger> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    // Each call builds a new view model, reading the dispatcher, API and logger providers once
    // each, in constructor order.
    return new TermsViewModel(dispatcherProvider.get(), configProvider.get(), repositoryProvider.get());
  }
}
