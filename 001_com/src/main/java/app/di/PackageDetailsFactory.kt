/*
 * Supplies the CorrelationInterceptor for the network stack: get() first resolves the PackageInfo
 * provider, then the CorrelationInfoManager provider, and passes both to
 * NetworkModule.providesCorrelationInterceptor. A null result throws a NullPointerException
 * instead of reaching the class being injected.
 */
package app.di

import android.content.pm.PackageInfo
import app.device.info.CorrelationInfoManager
import app.network.interceptors.CorrelationInterceptor
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PackageDetailsFactory(
    private val module: NetworkModule,
    private val packageInfoProvider: Provider<PackageInfo>,
    private val deviceManagerProvider: Provider<CorrelationInfoManager>
) : Factory<CorrelationInterceptor> {
    public override fun `get`(): CorrelationInterceptor = Preconditions.checkNotNull(
        module.providesCorrelationInterceptor(packageInfoProvider.get(), deviceManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    )
}
