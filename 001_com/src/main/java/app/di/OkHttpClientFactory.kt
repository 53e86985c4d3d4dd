/*
 * Assembles the HTTP client on each get() from one instance of every injected provider: four fixed
 * interceptors, then any optional ones, read and write timeouts, and a certificate pinner applied
 * only when the SDK's pinning flag is on.
 */
package app.di

import app.network.OptionalInterceptors
import app.network.interceptors.AuthInterceptor
import app.network.interceptors.CorrelationInterceptor
import app.network.interceptors.UserAgentInterceptor
import com.elvirex.verification.sdk.ClearSdk
import dagger.internal.Factory
import dagger.internal.Preconditions
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpClientFactory(
    val module: NetworkModule,
    val headersInterceptor: Provider<CorrelationInterceptor>,
    val authInterceptor: Provider<AuthInterceptor>,
    val userAgentInterceptor: Provider<UserAgentInterceptor>,
    val loggingInterceptor: Provider<HttpLoggingInterceptor>,
    val certificatePinner: Provider<CertificatePinner>,
    val optionalInterceptors: Provider<OptionalInterceptors>
) : Factory<OkHttpClient> {
    override fun get(): OkHttpClient {
        val instance = headersInterceptor.get()
        val instance2 = authInterceptor.get()
        val instance3 = userAgentInterceptor.get()
        val instance4 = loggingInterceptor.get()
        val instance5 = certificatePinner.get()
        val instance6 = optionalInterceptors.get()
        val okHttpClientBuilder = OkHttpClient.Builder()
        // Application interceptors run in the order added, so the logging interceptor sees headers
        // added by the first three but not changes made by the optional interceptors added later.
        okHttpClientBuilder.addInterceptor(instance)
        okHttpClientBuilder.addInterceptor(instance2)
        okHttpClientBuilder.addInterceptor(instance3)
        okHttpClientBuilder.addInterceptor(instance4)
        // Thirty seconds each; the connect timeout stays at OkHttp's default.
        okHttpClientBuilder.readTimeout(30, TimeUnit.SECONDS)
        okHttpClientBuilder.writeTimeout(30, TimeUnit.SECONDS)
        instance6.interceptors.forEach {
            okHttpClientBuilder.addInterceptor(it)
        }
        // The pinner is fetched above either way but only enforced when this flag is true.
        if (ClearSdk.CERT_PINNING) {
            okHttpClientBuilder.certificatePinner(instance5)
        }
        return Preconditions.checkNotNull(
            okHttpClientBuilder.build(),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }
}
