/*
 * Retrofit endpoints for the verification flow: posting a verification request, and fetching
 * face-capture and customer-support configuration, each suspending until its parsed response
 * arrives.
 */
package app.api.service

import com.elvirex.verification.sdk.data.model.request.VerificationRequest
import com.elvirex.verification.sdk.data.model.response.CustomerSupportResponse
import com.elvirex.verification.sdk.data.model.response.FaceCaptureConfigResponse
import com.elvirex.verification.sdk.data.model.response.VerificationResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface VerificationApi {

    @POST("v2/member/verify")
    suspend fun postVerification(@Body verificationRequest: VerificationRequest): VerificationResponse

    /**
     * The caller's deviceType value is sent as a query parameter, not in a body.
     */
    @GET("v1/config/face-capture")
    suspend fun getFaceCaptureConfig(@Query("deviceType") deviceType: String): FaceCaptureConfigResponse


    @GET("v1/config/customer-support")
    suspend fun getCustomerSupportConfig(): CustomerSupportResponse
}
