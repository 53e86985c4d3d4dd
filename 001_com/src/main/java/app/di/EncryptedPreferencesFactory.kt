/*
 * Supplies SharedPreferences by passing the provided Context to
 * ServiceModule.provideEncryptedPreferences on each get() call; the factory keeps no instance
 * itself, and a null result raises a NullPointerException.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class EncryptedPreferencesFactory(
    private val module: ServiceModule,
    private val contextProvider: Provider<Context>
) : Factory<SharedPreferences> {
    public override fun `get`(): SharedPreferences = Preconditions.checkNotNull(
        module.provideEncryptedPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    )
}
