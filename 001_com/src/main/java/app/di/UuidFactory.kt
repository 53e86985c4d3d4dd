/*
 * Supplies a UUID from ViewModelModule.provideUUID, which takes no inputs; a null return throws a
 * NullPointerException.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Preconditions
import java.util.UUID

class UuidFactory(
    private val module: ViewModelModule
) : Factory<UUID> {
    public override fun `get`(): UUID = Preconditions.checkNotNull(
        module.provideUUID(), "Cannot return null from a non-@Nullable @Provides method"
    )
}
