/*
 * Builds a fixed user-agent string at construction from the app label, package name and Android
 * release.
 */
package app.network.interceptors

import app.device.info.AppInfoManager
import app.device.info.DeviceInfoManager

class UserAgent(
    private val appInfoManager: AppInfoManager, deviceInfoManager: DeviceInfoManager
) {

    private val osVersion = deviceInfoManager.osVersion

    val userAgent =
        "${appInfoManager.appName}/0.9.13 (${appInfoManager.packageName}; build:290; Android $osVersion)"

}
