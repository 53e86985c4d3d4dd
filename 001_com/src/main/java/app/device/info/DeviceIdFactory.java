package app.device.info;

import dagger.internal.Factory;

public final class DeviceIdFactory implements Factory<DeviceInfoManager> {
  @Override
  public DeviceInfoManager get() {
    return new DeviceInfoManager();
  }

  /**
   * Holder idiom: the shared instance is created on first access, thread-safely.
   */
  public static final class Holder {
    public static final DeviceIdFactory INSTANCE = new DeviceIdFactory();
  }
}
