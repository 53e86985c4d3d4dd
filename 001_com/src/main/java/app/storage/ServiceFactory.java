package app.storage;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<DateRepository> {
  @Override
  public DateRepository get() {
    return new DateRepository();
  }

  /**
   * The factory has no state, so one lazily created instance serves every user.
   */
  public static final class Holder {
    public static final ServiceFactory INSTANCE = new ServiceFactory();
  }
}
