/*
 * Builds a new EmailCaptureViewModel on every get() call from the dispatcher provider, the
 * analytics logger (repositoryProvider) and the SdkConfigHolder (helperProvider), each fetched at
 * that moment. The factory holds only the providers, so sharing of these objects depends on how
 * they are bound.
 */
package app.identifier.capture;

import app.concurrent.DispatcherProvider;
import app.storage.AnalyticsLogger;
import app.storage.SdkConfigHolder;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReviewFactory implements Factory<EmailCaptureViewModel> {
  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<AnalyticsLogger> repositoryProvider;

  public final Provider<SdkConfigHolder> helperProvider;

  public ReviewFactory(Provider<DispatcherProvider> dispatcherProvider, Provider<AnalyticsLogger> repositoryProvider, Provider<SdkConfigHolder> helperProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public EmailCaptureViewModel get() {
    return new EmailCaptureViewModel(dispatcherProvider.get(), repositoryProvider.get(), helperProvider.get());
  }
}
