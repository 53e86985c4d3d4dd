package app.storage;

import app.api.service.AnalyticsApi;
import app.device.info.AppInfoManager;
import app.device.info.DeviceInfoManager;
import app.model.SdkConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheFactory implements Factory<AnalyticsLogger> {
  public final Provider<AnalyticsApi> repositoryProvider;

  public final Provider<AppInfoManager> deviceStoreProvider;

  /**
   * Despite the name, this supplies DeviceInfoManager, while deviceStoreProvider supplies
   * AppInfoManager.
   */
  public final Provider<DeviceInfoManager> identityProvider;

  public final Provider<SdkConfig> helperProvider;

  public CacheFactory(Provider<AnalyticsApi> repositoryProvider,
      Provider<AppInfoManager> deviceStoreProvider,
      Provider<DeviceInfoManager> identityProvider, Provider<SdkConfig> helperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.deviceStoreProvider = deviceStoreProvider;
    this.identityProvider = identityProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public AnalyticsLogger get() {
    // Arguments follow AnalyticsLogger's constructor order: API, app info, device info, config.
    // Each call builds a new logger.
    return new AnalyticsLogger(repositoryProvider.get(), deviceStoreProvider.get(),
        identityProvider.get(), helperProvider.get());
  }
}
