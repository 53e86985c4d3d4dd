package app.network

import okhttp3.Interceptor

/**
 * Optional interceptors to add to the client
 */
data class OptionalInterceptors(val interceptors: List<Interceptor> = emptyList())
