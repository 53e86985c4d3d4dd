package app.storage;

import app.model.SdkConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientFactory implements Factory<SdkConfigHolder> {
  public final Provider<SdkConfig> helperProvider;

  public ClientFactory(Provider<SdkConfig> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public SdkConfigHolder get() {
    // Each call builds a new holder around the SdkConfig the provider returns at that moment.
    return new SdkConfigHolder(helperProvider.get());
  }
}
