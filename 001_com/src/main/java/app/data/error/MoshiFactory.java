package app.data.error;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoshiFactory implements Factory<ErrorHandler> {
  public final Provider<Moshi> moshiProvider;

  public MoshiFactory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public ErrorHandler get() {
    return new ErrorHandler(moshiProvider.get());
  }
}
