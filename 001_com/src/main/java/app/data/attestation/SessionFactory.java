package app.data.attestation;

import android.app.Application;

import app.concurrent.DispatcherProvider;
import app.model.SdkConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory implements Factory<AttestationProvider> {
  public final Provider<Application> applicationProvider;

  public final Provider<SdkConfig> helperProvider;

  /**
   * Despite the name, this supplies the DispatcherProvider, not configuration.
   */
  public final Provider<DispatcherProvider> configProvider;

  public SessionFactory(Provider<Application> applicationProvider,
      Provider<SdkConfig> helperProvider, Provider<DispatcherProvider> configProvider) {
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AttestationProvider get() {
    // Each call resolves all three providers and builds a new instance, with arguments in order:
    // application, SdkConfig, dispatchers.
    return new AttestationProvider(applicationProvider.get(), helperProvider.get(), configProvider.get());
  }
}
