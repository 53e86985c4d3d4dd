/*
 * Builds a new FaceCaptureViewModel2 on every get() call from seven providers, each asked for its
 * value at that moment, in the view model's constructor order. The factory stores only the
 * providers, so whether capture screens share the API client, attestation source or session timer
 * depends on the bindings behind them.
 */
package app.sdk.capture.nav;

import app.api.service.VerificationApi;
import app.concurrent.DispatcherProvider;
import app.data.attestation.AttestationProvider;
import app.data.error.ErrorHandler;
import app.model.SdkConfig;
import app.storage.AnalyticsLogger;
import app.storage.SessionTimer;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceFactory implements Factory<FaceCaptureViewModel2> {
  public final Provider<DispatcherProvider> dispatcherProvider;

  /**
   * configProvider supplies the VerificationApi, and helperProvider below supplies the SdkConfig;
   * the field names do not match the types they carry.
   */
  public final Provider<VerificationApi> configProvider;

  public final Provider<SdkConfig> helperProvider;

  public final Provider<AttestationProvider> attestationProvider;

  public final Provider<AnalyticsLogger> repositoryProvider;

  /**
   * The session timer comes from its own provider on every get(), so a view model sees the same
   * timer as other screens only if that provider returns a shared one.
   */
  public final Provider<SessionTimer> timerProvider;

  public final Provider<ErrorHandler> errorHandlerProvider;

  public FaceFactory(Provider<DispatcherProvider> dispatcherProvider, Provider<VerificationApi> configProvider, Provider<SdkConfig> helperProvider, Provider<AttestationProvider> attestationProvider, Provider<AnalyticsLogger> repositoryProvider, Provider<SessionTimer> timerProvider, Provider<ErrorHandler> errorHandlerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.configProvider = configProvider;
    this.helperProvider = helperProvider;
    this.attestationProvider = attestationProvider;
    this.repositoryProvider = repositoryProvider;
    this.timerProvider = timerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public FaceCaptureViewModel2 get() {
    return new FaceCaptureViewModel2(dispatcherProvider.get(), configProvider.get(), helperProvider.get(), attestationProvider.get(), repositoryProvider.get(), timerProvider.get(), errorHandlerProvider.get());
  }
}
