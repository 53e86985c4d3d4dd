package app.storage;

import app.model.SdkConfig2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientFactory implements Factory<SdkConfigHolder> {
  public final Provider<SdkConfig2> helperProvider;

  public ClientFactory(Provider<SdkConfig2> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public SdkConfigHolder get() {
    // Each call builds a new holder around the SdkConfig2 the provider returns at that moment.
    return new SdkConfigHolder(helperProvider.get());
  }
}
