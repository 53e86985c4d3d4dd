/*
 * Creates a new UserAgentInterceptor around the UserAgent taken from its provider on each get(),
 * failing with NullPointerException if the result is null.
 */
package app.di

import app.network.interceptors.UserAgent
import app.network.interceptors.UserAgentInterceptor
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class UserAgentInterceptorProvider(
    val module: NetworkModule,
    val userAgent: Provider<UserAgent>
) : Factory<UserAgentInterceptor> {
    override fun get(): UserAgentInterceptor {
        val instance = userAgent.get()
        return Preconditions.checkNotNull(
            UserAgentInterceptor(instance),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }
}
