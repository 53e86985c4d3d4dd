/*
 * Supplies the PackageManager by giving the provided Context to
 * ServiceModule.providePackageManager; PackageInfoFactory takes a provider of this same type, and
 * a null result throws a NullPointerException.
 */
package app.di

import android.content.Context
import android.content.pm.PackageManager
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PackageManagerFactory(
    private val module: ServiceModule,
    private val contextProvider: Provider<Context>
) : Factory<PackageManager> {
    public override fun `get`(): PackageManager = Preconditions.checkNotNull(
        module.providePackageManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    )
}
