package app.storage;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory<PreferencesHolder> {
  public final Provider<SharedPreferences> preferencesProvider;

  public PreferencesFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PreferencesHolder get() {
    // Each call wraps the SharedPreferences returned at that moment in a new PreferencesHolder.
    return new PreferencesHolder(preferencesProvider.get());
  }
}
