/*
 * OkHttp interceptor that copies the configured API key into both the Authorization and x-api-key
 * headers, replacing any existing values of those headers.
 */
package app.network.interceptors

import app.model.SdkConfig
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor (
    val sdkConfig: SdkConfig
        ) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        with(chain.request().newBuilder()) {
            header("Authorization", sdkConfig.apiKey)
            header("x-api-key", sdkConfig.apiKey)
            return chain.proceed(build())
        }
    }
}
