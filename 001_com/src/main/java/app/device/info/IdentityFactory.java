package app.device.info;

import app.model.SdkConfig;
import app.storage.PreferencesHolder;

import dagger.internal.Factory;

import java.util.UUID;

import javax.inject.Provider;

public final class IdentityFactory implements Factory<CorrelationInfoManager> {
  public final Provider<SdkConfig> helperProvider;

  public final Provider<PreferencesHolder> cacheProvider;

  public final Provider<UUID> uuidProvider;

  public IdentityFactory(Provider<SdkConfig> helperProvider,
      Provider<PreferencesHolder> cacheProvider, Provider<UUID> uuidProvider) {
    this.helperProvider = helperProvider;
    this.cacheProvider = cacheProvider;
    this.uuidProvider = uuidProvider;
  }

  @Override
  public CorrelationInfoManager get() {
    // The UUID is fetched once per call, so each CorrelationInfoManager keeps the UUID the
    // provider gave when it was built.
    return new CorrelationInfoManager(helperProvider.get(), cacheProvider.get(), uuidProvider.get());
  }
}
