/*
 * Reads the host application's display label and package name from the injected Application each
 * time they are accessed, so neither value is cached.
 */
package app.device.info

import android.app.Application
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppInfoManager @Inject constructor(private val application: Application) {

    val appName: String
        get() = application.run {
            applicationInfo.loadLabel(packageManager).toString()
        }

    val packageName: String
        get() = application.packageName


}
