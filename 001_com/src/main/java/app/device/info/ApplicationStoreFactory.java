package app.device.info;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationStoreFactory implements Factory<AppInfoManager> {
  public final Provider<Application> applicationProvider;

  public ApplicationStoreFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppInfoManager get() {
    // Each call builds a new AppInfoManager from the Application the provider returns; nothing is
    // cached here.
    return new AppInfoManager(applicationProvider.get());
  }
}
