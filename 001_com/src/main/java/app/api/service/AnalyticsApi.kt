/*
 * Retrofit endpoint that posts a batch of analytics events as one JSON list; a successful response
 * carries no body.
 */
package app.api.service

import com.elvirex.verification.sdk.data.model.request.AnalyticsEventRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AnalyticsApi {

    @POST("v1/metrics/heap-analytics")
    suspend fun sendAnalyticsEvents(@Body analyticsEventRequest: List<AnalyticsEventRequest>): Response<Unit>

}
