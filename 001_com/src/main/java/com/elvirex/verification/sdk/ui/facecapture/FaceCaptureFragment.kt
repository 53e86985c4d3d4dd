/*
 * Runs the verification flow's face capture screen on top of a base capture fragment from the face
 * capture library. The base class reports detector output through handleViewState, which wraps it
 * in a FaceCaptureState and posts it to the view model. handleState observes that state and either
 * updates views directly or posts a OneShot ScreenEvent into mutableActions, which handleAction
 * consumes to navigate. Live analysis results also set stateLiveData, which picks cyan or
 * quaternary corner drawables around the preview. A confirmed picture is compressed to JPEG,
 * Base64 encoded and passed with the identifier to VerificationCoroutine, launched in the view
 * model's scope.
 */
package com.elvirex.verification.sdk.ui.facecapture

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.content.Context
import androidx.camera.view.PreviewView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.ViewHelpers
import app.sdk.capture.nav.BitmapHolder
import app.sdk.capture.nav.DisplayRetryFragment
import app.sdk.capture.nav.DisplayShareDataFragment
import app.sdk.capture.nav.DisplayTermsFragment
import app.sdk.capture.nav.FaceCaptureFragmentArgs
import app.sdk.capture.nav.FaceCaptureState
import app.sdk.capture.nav.FaceCaptureViewModel2
import app.sdk.capture.nav.FaceCaptureViewModel2.CaptureState
import app.sdk.capture.nav.ScreenEvent
import app.sdk.capture.nav.ScanFinishedLogger
import app.sdk.capture.nav.VerificationCoroutine
import app.ui.focus.setBackgroundDrawable
import app.util.once.OneShot
import com.elvirex.face.capture.face.detector.result.AnalysisResult
import com.elvirex.face.capture.face.status.FaceCaptureStatus
import com.elvirex.face.capture.integrations.PreviewIntervalResult
import com.elvirex.face.capture.ui.main.viewmodel.ViewState
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.ConsentData
import com.elvirex.verification.sdk.data.model.IdentifierType
import com.elvirex.verification.sdk.data.model.VerificationResult
import com.elvirex.verification.sdk.data.model.response.SharedDataResponse
import dagger.android.support.AndroidSupportInjection
import java.io.ByteArrayOutputStream
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class FaceCaptureFragment : com.elvirex.face.capture.ui.main.FaceCaptureFragment() {

    /**
     * Filled by AndroidSupportInjection in onAttach. The viewModels delegate reads it lazily
     * through factoryProducer, so the view model must not be touched before injection, or this
     * lateinit throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The owner lambda returns this fragment, so the view model is scoped to the fragment rather
     * than to the activity or to a single view instance.
     */
    private val viewModel: FaceCaptureViewModel2
            by viewModels(
                { this },
                factoryProducer = { viewModelFactory },

            )
    /**
     * Navigation arguments supply the detector config, the haptic config and the identifier type
     * that is reused for verification, the retry screen and the terms screen.
     */
    private val args: FaceCaptureFragmentArgs by navArgs()

    /**
     * These view fields are bound in onCreateView and must not be read before it has run.
     */
    private lateinit var statusMessage: TextView

    private lateinit var topRightCorner: View
    private lateinit var topLeftCorner: View
    private lateinit var bottomRightCorner: View
    private lateinit var bottomLeftCorner: View
    private lateinit var loader: FrameLayout
    /**
     * Built in onViewCreated. handleNewFaceCaptureResult calls into it, so it has to exist before
     * any capture result is handled.
     */
    private lateinit var hapticFeedbackDelegate: HapticFeedbackDelegate

    /**
     * Also read by setupHapticDelegate for the camera's minimumMillisForReady.
     */
    override fun getFaceDetectorConfig() = args.faceDetectorConfig

    /**
     * Called by the base capture fragment. postValue defers delivery, so handleState sees each
     * state later on the main thread, not inside this call. A TimedOut view state is turned into
     * Retake, which leads back to the terms screen.
     */
    override fun handleViewState(viewState: ViewState) {
        when (viewState) {
            is ViewState.ResultAvailable -> viewModel.mutableState.postValue(
                FaceCaptureState.NewFaceCaptureResult(viewState)
            )
            is ViewState.FailureResult -> viewModel.mutableState.postValue(
                FaceCaptureState.FailedFaceCapture(viewState)
            )
            is ViewState.PictureConfirmed -> viewModel.mutableState.postValue(
                FaceCaptureState.SuccessfulFaceCapture(viewState)
            )
            is ViewState.TimedOut -> viewModel.mutableState.postValue(
                FaceCaptureState.Retake
            )
        }
    }

    /**
     * The window is laid out behind transparent system bars before observers start.
     * setupHapticDelegate runs before observeViewModel because a delivered NewFaceCaptureResult
     * calls the delegate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // enter full-screen mode
        val window = requireActivity().window
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        setupHapticDelegate()
        observeViewModel()
    }

    override fun handlePreviewIntervalResult(previewIntervalResult: PreviewIntervalResult) {

    }

    /**
     * All three streams use viewLifecycleOwner, so observers are dropped when the view is
     * destroyed and registered again on a new view.
     */
    private fun observeViewModel() {
        viewModel.stateLiveData.observe(viewLifecycleOwner) { cornerColor ->
            configureCornerColors(cornerColor)
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            handleState(state)
        }
        viewModel.actions.observe(
            viewLifecycleOwner
        ) { oneShotAction: OneShot<ScreenEvent>? ->
            val action = oneShotAction?.take()
            // A null wrapper, or a take() that yields null, is ignored, so no screen event is
            // handled for it.
            if (action != null) {
                handleAction(action)
            }
        }
    }

    override fun handlePermissionDenied() {
        // nothing to do for now
    }

    /**
     * The delegate receives the configured minimum ready time in milliseconds from the detector's
     * camera configs.
     */
    private fun setupHapticDelegate() {
        hapticFeedbackDelegate = HapticFeedbackDelegate(
            requireContext(),
            args.hapticFeedbackConfig,
            getFaceDetectorConfig().cameraConfigs.minimumMillisForReady
        )
    }

    /**
     * Views are looked up on the inflated root inside apply, before it is returned, so every
     * lateinit view field is ready by onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_face_capture, container, false).apply {
        statusMessage = findViewById(R.id.status_message)
        topRightCorner = findViewById(R.id.top_right_corner)
        topLeftCorner = findViewById(R.id.top_left_corner)
        bottomRightCorner = findViewById(R.id.bottom_right_corner)
        bottomLeftCorner = findViewById(R.id.bottom_left_corner)
        loader = findViewById(R.id.loader)
    }

    /**
     * requireView throws if called before onCreateView has returned a view or after the view is
     * destroyed.
     */
    override fun providePreviewView(): PreviewView =
        requireView().findViewById(R.id.previewView_finder)

    /**
     * Start shows the loader, and the three capture states come from handleViewState. The other
     * states become screen events or navigation: Processing posts Retry (locked screen), Initial
     * posts Done (assurance failure screen), Cancelled posts Idle (retry screen), and Loading
     * opens the internal error screen directly.
     */
    private fun handleState(state: FaceCaptureState) {
        when (state) {
            is FaceCaptureState.Start -> showLoading()
            is FaceCaptureState.NewFaceCaptureResult -> handleNewFaceCaptureResult(state.result)
            is FaceCaptureState.SuccessfulFaceCapture -> handleSuccessfulFaceCapture(state.confirmedPicture)
            is FaceCaptureState.FailedFaceCapture -> handleFailedFaceCapture(state.result)
            is FaceCaptureState.Retake -> handleFaceCaptureTimeout()
            is FaceCaptureState.SuccessfulFirstTimeVerification -> handleSuccessfulFirstTimeVerification(state.asid, state.sharedDataResponse)
            is FaceCaptureState.SuccessfulVerification -> handleSuccessfulVerification(state.verificationResult)
            is FaceCaptureState.Cancelled -> handleUnsuccessfulVerification()
            is FaceCaptureState.Processing -> handleAccountLocked()
            is FaceCaptureState.Loading -> handleServerError()
            is FaceCaptureState.Initial -> handleAssuranceFailure()
        }
    }

    /**
     * Injection runs before super.onAttach so injected fields exist before any later lifecycle
     * step reads them.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The activity is still attached during onDestroyView, so requireActivity does not throw
        // here.
        ViewHelpers.clearFullScreen(requireActivity())
    }

    private fun goBackToTermsScreen(identifierType: IdentifierType) {
        // DisplayTermsFragment is used as navigation directions carrying the identifier type.
        findNavController().navigate(
            DisplayTermsFragment(
                identifierType
            )
        )
    }

    private fun goToAssuranceFailure() =
        findNavController().navigate(ActionOnlyNavDirections(R.id.display_assurance_failed_fragment))

    private fun goToShareDataScreen(
        consentData: ConsentData
    ) {
        findNavController().navigate(
            DisplayShareDataFragment(consentData)
        )
    }

    /**
     * mutableActions is set with value, not postValue, so this must run on the main thread; it is
     * only called from handleState inside a LiveData observer, which runs there.
     */
    private fun handleAccountLocked() {
        viewModel.mutableActions.value = OneShot(ScreenEvent.Retry)
    }

    /**
     * Each event maps to one navigation: Done to assurance failure, Retry to the locked screen,
     * Idle to the retry screen, and the other two carry their data to the terms or share data
     * screen.
     */
    private fun handleAction(action: ScreenEvent) {
        when (action) {
            is ScreenEvent.Done -> goToAssuranceFailure()
            is ScreenEvent.DisplayShareDataScreen -> goToShareDataScreen(action.consentData)
            is ScreenEvent.GoBackToTermsScreen -> goBackToTermsScreen(action.identifierType)
            is ScreenEvent.Retry -> showLockedScreen()
            is ScreenEvent.Idle -> showRetryScreen()
        }
    }

    private fun handleAssuranceFailure() {
        viewModel.mutableActions.value = OneShot(ScreenEvent.Done)
    }

    private fun handleFaceCaptureTimeout() {
        // The same identifier type from args is sent back, so the terms screen restarts with it.
        val identifierType = args.identifierType
        viewModel.mutableActions.value = OneShot(ScreenEvent.GoBackToTermsScreen(identifierType))
    }

    private fun handleFailedFaceCapture(viewState: ViewState.FailureResult) {
        // The exception is only logged under the class's simple name; the user is then routed to
        // the retry screen through Idle.
        Log.e(FaceCaptureFragment::class.java.simpleName, viewState.exception.toString())
        viewModel.mutableActions.value = OneShot(ScreenEvent.Idle)
    }

    /**
     * Haptics are updated first, then corner color and message. For example, TOO_FAR gives
     * QUATERNARY corners and the too far message; only READY gives CYAN.
     */
    private fun handleNewFaceCaptureResult(viewState: ViewState.ResultAvailable) {
        hapticFeedbackDelegate.onNewFaceCaptureStatus(viewState.result.resultStatus)
        // Setting stateLiveData triggers the observer in observeViewModel, which repaints the four
        // corners.
        viewModel.stateLiveData.value = when (viewState.result.resultStatus) {
            FaceCaptureStatus.READY -> CaptureState.CYAN
            else -> CaptureState.QUATERNARY
        }
        handleResultMessage(viewState.result)
    }

    private fun handleServerError() {
        findNavController().navigate(
            ActionOnlyNavDirections(R.id.display_internal_error_fragment)
        )
    }

    private fun configureCyanCorners() {
        val context = requireContext()
        topLeftCorner.setBackgroundDrawable(context, R.drawable.ic_cyan_top_left_corner)
        topRightCorner.setBackgroundDrawable(context, R.drawable.ic_cyan_top_right_corner)
        bottomLeftCorner.setBackgroundDrawable(context, R.drawable.ic_cyan_bottom_left_corner)
        bottomRightCorner.setBackgroundDrawable(context, R.drawable.ic_cyan_bottom_right_corner)
    }

    private fun configureRegularCorners() {
        val context = requireContext()
        topLeftCorner.setBackgroundDrawable(context, R.drawable.ic_quaternary_top_left_corner)
        topRightCorner.setBackgroundDrawable(context, R.drawable.ic_quaternary_top_right_corner)
        bottomLeftCorner.setBackgroundDrawable(context, R.drawable.ic_quaternary_bottom_left_corner)
        bottomRightCorner.setBackgroundDrawable(context, R.drawable.ic_quaternary_bottom_right_corner)
    }

    /**
     * Any value other than CYAN falls back to the quaternary drawables.
     */
    private fun configureCornerColors(color: CaptureState) =
        when (color) {
            CaptureState.CYAN -> configureCyanCorners()
            else -> configureRegularCorners()
        }

    /**
     * The result is added to the activity's own launching intent and returned with RESULT_OK. The
     * flush runs in a new MainScope that is not bound to this fragment, and launch returns at
     * once, so finish runs without waiting for the flush to complete.
     */
    private fun deliverResult(verificationResult: VerificationResult) {
        val activity = requireActivity()
        val intent = activity.intent.putExtra("verification_result", verificationResult)
        activity.setResult(Activity.RESULT_OK, intent)
        MainScope().launch {
            viewModel.analyticsRepository.flushEvents()
        }
        activity.finish()
    }

    private fun handleSuccessfulVerification(verificationResult: VerificationResult) {
        // Success is announced for accessibility before the activity finishes.
        loader.announceForAccessibility(getString(R.string.verification_sdk_success_label))
        deliverResult(verificationResult)
    }

    private fun handleSuccessfulFaceCapture(state: ViewState.PictureConfirmed) {
        val bytes: ByteArray
        // the captured bitmap passes through the shared holder, which is cleared right away
        BitmapHolder.bitmap = state.bitmap
        val bitmap = BitmapHolder.bitmap
        BitmapHolder.bitmap = null
        val identifierType = args.identifierType
        // Scan logging runs in the view model's scope, so it is cancelled only when the view model
        // is cleared, not when this view goes away.
        viewModel.viewModelScope.launch {
            ScanFinishedLogger(viewModel).log()
        }
        viewModel.authenticationRepository.lastDate = Date()
        viewModel.authenticationRepository.lastSeconds = 0
        viewModel.authenticationRepository.lastSeconds = 1
        // Start is posted before verification begins, so the loader shows while it runs. If inputs
        // are missing, Cancelled is posted after Start, and the two reach handleState in that
        // order.
        viewModel.mutableState.postValue(FaceCaptureState.Start)
        if (bitmap != null && identifierType != null) {
            val outputStream = ByteArrayOutputStream()
            // JPEG quality is 20 on a 0 to 100 scale. The same compressed bytes are passed raw and
            // as Base64 to the coroutine.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, outputStream)
            val imageBytes: ByteArray = outputStream.toByteArray()
            bytes = imageBytes
            // NO_WRAP keeps the Base64 text on one line with no line terminators.
            val image: String = Base64.encodeToString(imageBytes, Base64.NO_WRAP)
            // Despite its name, this holds the email for Email, or an empty string when that email
            // is null, and the asid for MemberAsid.
            val email = when (identifierType) {
                is IdentifierType.Email -> identifierType.email ?: ""
                is IdentifierType.MemberAsid -> identifierType.asid
            }
            viewModel.viewModelScope.launch {
                VerificationCoroutine(viewModel, bytes, email, identifierType, image).verify()
            }
        } else {
            // Cancelled ends in Idle, which opens the retry screen.
            viewModel.mutableState.postValue(FaceCaptureState.Cancelled)
        }
    }

    private fun handleResultMessage(
        result: AnalysisResult
    ) {
        // The when is an expression covering each listed status, so every status maps to one
        // string resource.
        val resourceId = when (result.resultStatus) {
            FaceCaptureStatus.READY -> R.string.verification_sdk_face_capture_message_ready
            FaceCaptureStatus.NO_FACE -> R.string.verification_sdk_face_capture_message_no_faces
            FaceCaptureStatus.TOO_MANY_FACES -> R.string.verification_sdk_face_capture_message_too_many_faces
            FaceCaptureStatus.SMILING -> R.string.verification_sdk_face_capture_message_smiling
            FaceCaptureStatus.PITCH_OFF -> R.string.verification_sdk_face_capture_message_pitch
            FaceCaptureStatus.ROLLED -> R.string.verification_sdk_face_capture_message_roll
            FaceCaptureStatus.YAW_OFF -> R.string.verification_sdk_face_capture_message_yaw
            FaceCaptureStatus.TOO_CLOSE -> R.string.verification_sdk_face_capture_message_too_close
            FaceCaptureStatus.TOO_FAR -> R.string.verification_sdk_face_capture_message_too_far
            FaceCaptureStatus.TOO_DARK -> R.string.verification_sdk_face_capture_message_luminance
            FaceCaptureStatus.MASKED -> R.string.verification_sdk_face_capture_message_is_wearing_mask
            FaceCaptureStatus.FACE_NOT_IN_VALID_AREA -> R.string.verification_sdk_message_face_position
        }
        val message = getString(resourceId)
        statusMessage.text = message
        // The same text is announced so screen reader users hear each guidance change.
        statusMessage.announceForAccessibility(message)
    }

    private fun handleSuccessfulFirstTimeVerification(
        asid: IdentifierType.MemberAsid,
        sharedDataResponse: SharedDataResponse
    ) {
        loader.announceForAccessibility(getString(R.string.verification_sdk_success_label))
        // Consent data combines the member asid with the response's device token, scopes and
        // consents, and is passed to the share data screen through a screen event.
        val consentData = ConsentData(
            asid,
            sharedDataResponse.deviceToken,
            sharedDataResponse.scopes,
            sharedDataResponse.consents
        )
        viewModel.mutableActions.value = OneShot(ScreenEvent.DisplayShareDataScreen(consentData))
    }

    private fun handleUnsuccessfulVerification() {
        viewModel.mutableActions.value = OneShot(ScreenEvent.Idle)
    }

    private fun showLoading() {
        // Full screen is cleared while loading; the status text is hidden and the loader overlay
        // shown.
        ViewHelpers.clearFullScreen(requireActivity())
        statusMessage.visibility = View.GONE
        loader.visibility = View.VISIBLE
    }

    private fun showLockedScreen() {
        findNavController().navigate(
            ActionOnlyNavDirections(R.id.display_locked_fragment)
        )
    }

    private fun showRetryScreen() {
        // The retry screen receives the same identifier type from args, so a retry keeps the
        // user's identifier.
        findNavController().navigate(
            DisplayRetryFragment(args.identifierType)
        )
    }
}
