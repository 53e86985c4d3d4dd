/*
 * Supplies the VerificationApi service: get() resolves the Retrofit provider and hands the result
 * to NetworkModule.providesEndpointCApi, throwing a NullPointerException with the stated message
 * if null comes back.
 */
package app.di

import app.api.service.VerificationApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class EndpointCFactory(
    private val module: NetworkModule,
    private val retrofitProvider: Provider<Retrofit>
) : Factory<VerificationApi> {
    public override fun `get`(): VerificationApi = Preconditions.checkNotNull(
        module.providesEndpointCApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    )
}
