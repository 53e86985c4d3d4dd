/*
 * Builds a new Moshi on every get(), registering KotlinJsonAdapterFactory so Kotlin classes are
 * converted by reflection with their constructor defaults and nullability respected.
 */
package app.di

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.internal.Factory
import dagger.internal.Preconditions

class MoshiProvider(val module: NetworkModule) : Factory<Moshi> {
    override fun get(): Moshi {
        return Preconditions.checkNotNull(
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build(),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }
}
