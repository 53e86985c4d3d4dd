/*
 * Builds a new ShareDataViewModel on every get() call from five providers, each asked for its
 * value at that moment. The factory stores only the providers, so whether two view models share an
 * API client or error handler depends on how those providers are bound.
 */
package app.consent.sharedata;

import app.api.service.ConsentApi;
import app.concurrent.DispatcherProvider;
import app.data.error.ErrorHandler;
import app.model.SdkConfig;
import app.storage.AnalyticsLogger;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlowFactory implements Factory<ShareDataViewModel> {
  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<ConsentApi> consentApiProvider;

  public final Provider<SdkConfig> helperProvider;

  public final Provider<AnalyticsLogger> repositoryProvider;

  public final Provider<ErrorHandler> errorHandlerProvider;

  public FlowFactory(Provider<DispatcherProvider> dispatcherProvider, Provider<ConsentApi> consentApiProvider, Provider<SdkConfig> helperProvider, Provider<AnalyticsLogger> repositoryProvider, Provider<ErrorHandler> errorHandlerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.consentApiProvider = consentApiProvider;
    this.helperProvider = helperProvider;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public ShareDataViewModel get() {
    // Arguments follow the view model's constructor order: dispatcher, consent API, SdkConfig
    // (from helperProvider), the analytics logger (from repositoryProvider), then the error
    // handler.
    return new ShareDataViewModel(dispatcherProvider.get(), consentApiProvider.get(), helperProvider.get(), repositoryProvider.get(), errorHandlerProvider.get());
  }
}
