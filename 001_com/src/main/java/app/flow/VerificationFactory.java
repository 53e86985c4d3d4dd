/*
 * Builds a new SdkClosePresenter on every get() call, asking the dispatcher, analytics-logger and
 * coroutine-scope providers for their values at that moment. Whether presenters share those
 * objects is decided by the providers, not by this factory.
 */
package app.flow;

import app.concurrent.DispatcherProvider;
import app.storage.AnalyticsLogger;
import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

public final class VerificationFactory implements Factory<SdkClosePresenter> {
  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<AnalyticsLogger> repositoryProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public VerificationFactory(Provider<DispatcherProvider> dispatcherProvider, Provider<AnalyticsLogger> repositoryProvider, Provider<CoroutineScope> scopeProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public SdkClosePresenter get() {
    return new SdkClosePresenter(dispatcherProvider.get(), repositoryProvider.get(), scopeProvider.get());
  }
}
