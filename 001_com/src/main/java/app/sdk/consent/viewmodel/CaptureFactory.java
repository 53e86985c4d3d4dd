/*
 * Builds a new SdkErrorViewModel on every get() call, fetching the dispatcher provider, analytics
 * logger and coroutine scope from the stored providers at that moment. Sharing of those objects
 * between view models is decided by the providers, since this factory keeps no instance.
 */
package app.sdk.consent.viewmodel;

import app.concurrent.DispatcherProvider;
import app.storage.AnalyticsLogger;
import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

public final class CaptureFactory implements Factory<SdkErrorViewModel> {
  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<AnalyticsLogger> repositoryProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public CaptureFactory(Provider<DispatcherProvider> dispatcherProvider, Provider<AnalyticsLogger> repositoryProvider, Provider<CoroutineScope> scopeProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public SdkErrorViewModel get() {
    return new SdkErrorViewModel(dispatcherProvider.get(), repositoryProvider.get(), scopeProvider.get());
  }
}
