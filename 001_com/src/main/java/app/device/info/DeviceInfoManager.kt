/*
 * Exposes the Android release string, read from Build.VERSION on each access.
 */
package app.device.info

import android.os.Build
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceInfoManager @Inject constructor(
) {
    val osVersion: String
        get() = Build.VERSION.RELEASE
}
