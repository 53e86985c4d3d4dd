package app.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/** Sends the SDK's user agent with every request. */
class UserAgentInterceptor(private val userAgent: UserAgent) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent.userAgent).build())
}
