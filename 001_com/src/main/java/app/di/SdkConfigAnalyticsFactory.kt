/*
 * Supplies an AuthInterceptor built from the current SdkConfig2: get() resolves the config
 * provider and calls NetworkModule.providesSdkConfigAuthInterceptor, throwing a
 * NullPointerException if the module returns null.
 */
package app.di

import app.model.SdkConfig2
import app.network.interceptors.AuthInterceptor
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class SdkConfigAnalyticsFactory(
    private val module: NetworkModule,
    private val sdkConfigProvider: Provider<SdkConfig2>
) : Factory<AuthInterceptor> {
    public override fun `get`(): AuthInterceptor = Preconditions.checkNotNull(
        module.providesSdkConfigAuthInterceptor(sdkConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    )
}
