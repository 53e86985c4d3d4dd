/*
 * Lists the states a face capture flow can be in, as a sealed hierarchy so that a when expression
 * over it can be checked for exhaustiveness. States without a payload are singleton objects, while
 * states that carry a result wrap it in a data class compared by value.
 */
package app.sdk.capture.nav

import com.elvirex.face.capture.ui.main.viewmodel.ViewState
import com.elvirex.verification.sdk.data.model.IdentifierType
import com.elvirex.verification.sdk.data.model.VerificationResult
import com.elvirex.verification.sdk.data.model.response.SharedDataResponse

sealed class FaceCaptureState {
    object Cancelled : FaceCaptureState()
    object Retake : FaceCaptureState()
    data class SuccessfulFaceCapture(val confirmedPicture: ViewState.PictureConfirmed) :
        FaceCaptureState()

    data class FailedFaceCapture(val result: ViewState.FailureResult) : FaceCaptureState()
    object Start : FaceCaptureState()
    object Initial : FaceCaptureState()
    object Loading : FaceCaptureState()
    object Processing : FaceCaptureState()
    data class NewFaceCaptureResult(val result: ViewState.ResultAvailable) : FaceCaptureState()
    data class SuccessfulVerification(val verificationResult: VerificationResult) :
        FaceCaptureState()

    /**
     * Only the MemberAsid subtype of IdentifierType is accepted here, so other identifier kinds
     * cannot produce this state.
     */
    data class SuccessfulFirstTimeVerification(
        val asid: IdentifierType.MemberAsid,
        val sharedDataResponse: SharedDataResponse
    ) : FaceCaptureState()
}
