/*
 * Runs one verification attempt. It attests the captured image bytes on the attestation provider's
 * dispatcher, sends the resulting token with the image and config values to the verification API,
 * and hands the response to FaceCaptureViewModel2.handleResponse. Any exception along that path,
 * including one thrown inside handleResponse, is mapped by the view model's error handler into a
 * FaceCaptureState instead of propagating.
 */
package app.sdk.capture.nav

import com.elvirex.verification.sdk.data.model.IdentifierType
import com.elvirex.verification.sdk.data.model.request.VerificationRequest
import java.util.Locale
import kotlinx.coroutines.withContext

class VerificationCoroutine(
    private val viewModel: FaceCaptureViewModel2,
    private val imageBytes: ByteArray,
    private val identifier: String,
    private val identifierType: IdentifierType,
    private val imageBase64: String
) {
    suspend fun verify() {
        try {

                    val deviceToken = withContext(viewModel.deviceIntegrityVerifier.dispatcherProvider.getDispatcher()) {
                        viewModel.deviceIntegrityVerifier.attest(
                           imageBytes
                        )
                    }


            val verificationRequest = VerificationRequest(
                deviceToken = deviceToken,
                clientId = viewModel.sdkConfig.clientId,
                identifierType = identifierType.toString(),
                identifier = identifier,
                imageBase64 = imageBase64,
                useCase = viewModel.sdkConfig.selectedUseCase.toString()
                    .lowercase(Locale.getDefault())
            )

            val response = viewModel.verificationApi.postVerification(verificationRequest)

            FaceCaptureViewModel2.handleResponse(
                viewModel,
                response
            )
        } catch (e: Exception) {
            val error = viewModel.errorHandler.mapError(e)

            // Mapping by code: 423 gives Processing; 404 gives Initial only for apiErrorCode
            // AssuranceFailure, else Cancelled; any 5xx such as 503 gives Loading; every other
            // code, for example 401, gives Cancelled.
            val status = if (error.code == 423) {
                FaceCaptureState.Processing
            } else if (error.code == 404) {
                if (error.apiErrorCode == "AssuranceFailure")

                    FaceCaptureState.Initial
                else
                    FaceCaptureState.Cancelled
            } else if (error.code !in 400..499 && error.code in 500..599) {
                FaceCaptureState.Loading
            } else {
                FaceCaptureState.Cancelled
            }
            viewModel.mutableState.postValue(
                status
            )
        }
    }
}
