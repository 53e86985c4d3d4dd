/*
 * Supplies the ConsentApi service: get() resolves the Retrofit provider and hands the result to
 * NetworkModule.providesEndpointBApi, throwing a NullPointerException with the stated message if
 * null comes back.
 */
package app.di

import app.api.service.ConsentApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class EndpointBFactory(
    private val module: NetworkModule,
    private val retrofitProvider: Provider<Retrofit>
) : Factory<ConsentApi> {
    public override fun `get`(): ConsentApi = Preconditions.checkNotNull(
        module.providesEndpointBApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    )
}
