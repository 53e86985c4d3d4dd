/*
 * Builds the analytics Retrofit service for Dagger: each get() passes the provided Retrofit to
 * NetworkModule.providesAnalyticsApi and throws a NullPointerException if that returns null.
 */
package app.di

import app.api.service.AnalyticsApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class AnalyticsApiFactory(
    private val module: NetworkModule,
    private val retrofitProvider: Provider<Retrofit>
) : Factory<AnalyticsApi> {
    public override fun `get`(): AnalyticsApi = Preconditions.checkNotNull(
        module.providesAnalyticsApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    )
}
