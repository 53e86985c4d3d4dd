/*
 * Supplies PackageInfo by resolving a Context and a PackageManager from their providers and
 * passing both to ServiceModule.providePackageInfo. Each get() call asks the module again, because
 * nothing is cached here, and a null result throws a NullPointerException.
 */
package app.di

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PackageInfoFactory(
    private val module: ServiceModule,
    private val contextProvider: Provider<Context>,
    private val packageManagerProvider: Provider<PackageManager>
) : Factory<PackageInfo> {
    public override fun `get`(): PackageInfo = Preconditions.checkNotNull(
        module.providePackageInfo(contextProvider.get(), packageManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    )
}
