/*
 * Retrofit endpoint that posts one consent request and suspends until the parsed consent response
 * arrives.
 */
package app.api.service

import com.elvirex.verification.sdk.data.model.request.ConsentRequest
import com.elvirex.verification.sdk.data.model.response.ConsentResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ConsentApi {

    @POST("v1/member/consent")
    suspend fun postConsent(@Body consentRequest: ConsentRequest): ConsentResponse

}
