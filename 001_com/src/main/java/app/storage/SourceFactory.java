package app.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SourceFactory implements Factory<SessionTimer> {
  public final Provider<DateRepository> sourceProvider;

  public SourceFactory(Provider<DateRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public SessionTimer get() {
    // Each call builds a new SessionTimer around the DateRepository the provider returns.
    return new SessionTimer(sourceProvider.get());
  }
}
