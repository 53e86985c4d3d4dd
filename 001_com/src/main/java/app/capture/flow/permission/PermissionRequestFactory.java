/*
 * Dagger factory that builds a CameraAccessDeniedViewModel. The dispatcher and analytics logger
 * providers are stored unchanged and queried only inside get, so each call yields a new view model
 * fed by whatever those providers return.
 */
package app.capture.flow.permission;

import app.concurrent.DispatcherProvider;
import app.storage.AnalyticsLogger;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionRequestFactory implements Factory {
  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<AnalyticsLogger> repositoryProvider;

  public PermissionRequestFactory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<AnalyticsLogger> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    return new CameraAccessDeniedViewModel(dispatcherProvider.get(), repositoryProvider.get());
  }
}
