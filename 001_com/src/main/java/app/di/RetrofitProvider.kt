package app.di

import app.model.SdkConfig2
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitProvider(
    val module: AuxModule,
    val sdkConfig: Provider<SdkConfig2>,
    val okHttpClient: Provider<OkHttpClient>,
    val moshiConverterFactory: Provider<MoshiConverterFactory>
) : Factory<Retrofit> {
    override fun get(): Retrofit {
        val instance = sdkConfig.get()
        val instance2 = okHttpClient.get()
        val instance3 = moshiConverterFactory.get()
        // The server is chosen by enum ordinal: 0 selects the partner path and 1 the prod path of the
        // back end the "raiders.server" setting names. Any other ordinal throws, so reordering or
        // adding environment constants changes or breaks this mapping.
        val server = System.getProperty("raiders.server", "http://127.0.0.1:8080")
        val baseUrl = when (instance.environment.ordinal) {
            0 -> "$server/verification/partner/"
            1 -> "$server/verification/prod/"

            else -> throw NoWhenBranchMatchedException()
        }
        // Retrofit needs a base URL that ends with a slash
        val sanitizedUrl = if (!baseUrl.endsWith("/")) "$baseUrl/" else baseUrl
        // Every request made through this Retrofit goes through the injected client's
        // interceptors, timeouts and pinning.
        val retrofit = Retrofit.Builder()
            .baseUrl(sanitizedUrl)
            .client(instance2)
            .addConverterFactory(instance3)
            .build()
        return Preconditions.checkNotNull(
            retrofit,
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }

}
