/*
 * Supplies the Retrofit converter factory: each get() pulls a Moshi instance from its provider,
 * wraps it with MoshiConverterFactory.create and throws NullPointerException if the result is
 * null.
 */
package app.di

import com.squareup.moshi.Moshi
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.converter.moshi.MoshiConverterFactory

class MoshiConverterFactoryProvider(val module: NetworkModule, val moshi: Provider<Moshi>) :
    Factory<MoshiConverterFactory> {
    override fun get(): MoshiConverterFactory {
        val moshi = moshi.get()
        return Preconditions.checkNotNull(
            MoshiConverterFactory.create(moshi),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }
}
