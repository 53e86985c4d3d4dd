/*
 * OkHttp interceptor that rebuilds each request with fixed content-type, device-type and
 * SDK-version headers plus a correlation header. That header joins the session UUID, a fresh
 * request UUID, the client id and the stored device id into bracketed key='value' fields separated
 * by commas.
 */
package app.network.interceptors

import android.content.pm.PackageInfo
import app.device.info.CorrelationInfoManager
import okhttp3.Interceptor
import okhttp3.Response
import java.util.UUID

class CorrelationInterceptor(
    private val packageInfo: PackageInfo,
    private val correlationInfoManager: CorrelationInfoManager
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder().apply {
            val correlationInfoHeader = StringBuilder().run {
                append("[sessionId='${correlationInfoManager.sessionId}'],")
                // A new UUID is generated on every intercept call, so each request gets its own id
                // while sessionId stays the same.
                append("[requestId='${UUID.randomUUID()}'],")
                append("[clientId='${correlationInfoManager.sdkConfig.clientId}'],")
                append(
                    "[deviceId='${
                        correlationInfoManager.prefsRepository.deviceId
                    }']"
                )
                toString()
            }

            header("Content-Type", "application/json")
            header("X-CLEAR-CorrelationInfo", correlationInfoHeader)
            header("X-CLEAR-Device-Type", "android")
            header("X-CLEAR-sdk-version", "0.9.13")

            method(request.method, request.body)
        }
        return chain.proceed(builder.build())
    }
}
