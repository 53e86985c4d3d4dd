/*
 * Builds a fresh UserAgent on each get() from the app-info and device-info managers taken from
 * their providers; a null result throws NullPointerException with the @Provides message.
 */
package app.di

import app.device.info.AppInfoManager
import app.device.info.DeviceInfoManager
import app.network.interceptors.UserAgent
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class UserAgentProvider(
    val module: NetworkModule,
    val buildInfoManager: Provider<AppInfoManager>,
    val deviceInfoManager: Provider<DeviceInfoManager>
) : Factory<UserAgent> {
    override fun get(): UserAgent {
        val instance = buildInfoManager.get()
        val instance2 = deviceInfoManager.get()
        return Preconditions.checkNotNull(
            UserAgent(instance, instance2),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }

}
