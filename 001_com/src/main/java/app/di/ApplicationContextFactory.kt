/*
 * Supplies a Context for Dagger by handing the provided Application to
 * ViewModelModule.provideAppContext; a null result from that method makes get() throw a
 * NullPointerException.
 */
package app.di

import android.app.Application
import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ApplicationContextFactory(
    private val module: ViewModelModule,
    private val appProvider: Provider<Application>
) : Factory<Context> {
    public override fun `get`(): Context = Preconditions.checkNotNull(
        module.provideAppContext(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    )
}
