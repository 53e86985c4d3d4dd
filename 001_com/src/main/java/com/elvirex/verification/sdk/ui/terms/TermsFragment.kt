/*
 * Camera-consent screen that shows a header, a Get started button and a consent sentence ending in
 * a tappable privacy-policy label. A button tap is passed to TermsAgreedHandler, and the view
 * model answers through TermsFlowState actions. Initial checks the camera permission. If it is
 * granted, face-config collection starts. Otherwise the system request is raised, and its result
 * returns through onRequestPermissionsResult. DisplayFaceCapture navigates with the collected
 * config, CameraDenied opens the access-denied screen, and LinkOpened opens the privacy page. The
 * view fields are assigned in onCreateView and must be set before onViewCreated wires them up.
 */
package com.elvirex.verification.sdk.ui.terms

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.base.ViewHelpers
import app.capture.flow.CameraDeniedLogger
import app.capture.flow.CameraPermissions
import app.capture.flow.DisplayFaceCaptureFragmentDirections
import app.capture.flow.FaceConfigCollector
import app.capture.flow.TermsAgreedHandler
import app.capture.flow.TermsFlowState
import app.capture.flow.TermsFragmentArgs
import app.capture.flow.TermsViewModel
import app.ui.text.TypefaceSpan
import com.elvirex.verification.sdk.R
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionUtils

class TermsFragment : BaseFragment() {

    /**
     * These lateinit views are assigned in onCreateView. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentHeader: LinearLayout
    private lateinit var termsIcon: ImageView
    private lateinit var termsTitle: TextView
    private lateinit var termsSubtitle: TextView
    private lateinit var getStartedButton: Button
    private lateinit var consentText: TextView

    private val viewModel: TermsViewModel by viewModels { viewModelFactory }

    private val args: TermsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_terms, container, false)

        contentHeader = view.findViewById(R.id.content_header)

        // Icon, title and subtitle are looked up inside content_header, not in the whole layout.
        termsIcon = contentHeader.findViewById(R.id.icon)
        termsTitle = contentHeader.findViewById(R.id.title)
        termsSubtitle = contentHeader.findViewById(R.id.subtitle)

        getStartedButton = view.findViewById(R.id.get_started_button)
        consentText = view.findViewById(R.id.consent_text)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so every lateinit view is already bound.
        setupView()
        setupClickListeners()
        observeViewModel()
    }

    /**
     * Inside with(termsIcon), setImageResource applies to the icon, while getString still resolves
     * through the fragment.
     */
    private fun setupView() = with(termsIcon) {
        setImageResource(R.drawable.ic_camera)
        termsTitle.text = getString(R.string.verification_sdk_terms_title)
        termsSubtitle.text = getString(R.string.verification_sdk_terms_subtitle)
        setupConsentText()

        // Reads the title aloud for screen-reader users as soon as it is shown.
        termsTitle.announceForAccessibility(termsTitle.text)
    }

    private fun observeViewModel() = viewModel.actions.observe(viewLifecycleOwner) { nullableAction ->
        nullableAction?.take()?.let { action ->
            handleAction(action)
        }
    }

    private fun handleAction(action: TermsFlowState) = when(action) {
        is TermsFlowState.Initial -> checkCameraPermissionsAndProceed()
        is TermsFlowState.DisplayFaceCapture -> openFaceCapture(action)
        is TermsFlowState.CameraDenied -> openAccessDenied()
        is TermsFlowState.LinkOpened -> openPrivacyPolicyWebpage()
    }

    /**
     * When the permission is already held, the flow goes straight on without a system prompt.
     */
    private fun checkCameraPermissionsAndProceed() {
        val isPermissionGranted = isPermissionGranted()
        if (isPermissionGranted) {
            handleGetStarted()
            return
        }

        // Request code 0 must match the check in onRequestPermissionsResult, or the answer is
        // ignored.
        requestPermissions(CameraPermissions.permissions, 0)
    }

    private fun openAccessDenied() {
        findNavController()
            .navigate(ActionOnlyNavDirections(R.id.display_access_denied_fragment))
    }

    fun handleGetStarted() {
        // Runs in viewModelScope, so collection keeps going until the view model is cleared.
        viewModel.viewModelScope.launch { FaceConfigCollector(viewModel, args.identifierType).collect() }
    }

    fun onCameraAccessDenied() {
        viewModel.viewModelScope.launch { CameraDeniedLogger(viewModel)() }
    }

    /**
     * with(action) lets the named arguments read the action's own fields.
     */
    private fun openFaceCapture(action: TermsFlowState.DisplayFaceCapture) = with(action) {
        val nextDirections = DisplayFaceCaptureFragmentDirections(
            identifierType = identifierType,
            faceDetectorConfig = faceDetectorConfig,
            imagePostProcessing = imagePostProcessing,
            hapticFeedbackConfig = hapticFeedbackConfig
        )

        findNavController().navigate(nextDirections)
    }

    private fun isPermissionGranted(): Boolean {
        val context = requireActivity()
        val cameraPermissionArray = CameraPermissions.permissions
        // The spread passes every camera permission, so this is true only when all of them are
        // granted.
        return PermissionUtils.hasSelfPermissions(context, *cameraPermissionArray)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are left to the superclass.
        if (requestCode == 0) {
            // If any grant result is not granted, the flow takes the denied path and logs through
            // CameraDeniedLogger.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                handleGetStarted()
            } else {
                onCameraAccessDenied()
            }
        }
    }

    private fun setupClickListeners() = getStartedButton.setOnClickListener {
        viewModel.viewModelScope.launch {
            // The button's current label is passed along with the agreement.
            TermsAgreedHandler(viewModel, getStartedButton.text.toString()).handle()

        }
    }

    private fun setupConsentText() {
        val consentMessage = resources.getString(R.string.verification_sdk_terms_message)
        val privacyPolicyLabel = resources.getString(R.string.verification_sdk_privacy_policy_label)

        val colorSpan = ForegroundColorSpan(requireContext().getColor(R.color.dark_blue))
        val typefaceSpan = TypefaceSpan(
            ResourcesCompat.getFont(requireContext(), R.font.post_grotesk_bold)
        )
        val clickSpan = object : ClickableSpan() {
            // The tap only logs through the view model. The page itself opens when a LinkOpened
            // action reaches handleAction.
            override fun onClick(view: View) = viewModel.logExternalLinkTap(privacyPolicyLabel)
            // Turns off the default link underline so only the colour and bold font mark the
            // label.
            override fun updateDrawState(ds: TextPaint) { ds.isUnderlineText = false }
        }

        val fullText = SpannableStringBuilder(consentMessage)
        // For example, a message of length 14 with label "Privacy" gives spans from 14 to 22,
        // covering the space and the label.
        val prefixLength = fullText.length
        fullText.append(" $privacyPolicyLabel")
        arrayOf(colorSpan, typefaceSpan, clickSpan).forEach {
            fullText.setSpan(it, prefixLength, fullText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // The spans are inclusive-exclusive, so this period, appended at their end, is not covered
        // and stays plain and untappable.
        fullText.append(".")

        // ClickableSpan only receives taps when a LinkMovementMethod is set. The transparent
        // highlight hides the pressed-state background.
        consentText.movementMethod = LinkMovementMethod()
        consentText.highlightColor = Color.TRANSPARENT
        consentText.text = fullText

        if (ViewHelpers.isScreenReaderOn(requireContext())) {
            // With a screen reader on, tapping anywhere on the consent text logs the same link tap
            // as the span does.
            consentText.setOnClickListener { viewModel.logExternalLinkTap(privacyPolicyLabel) }
        }
    }

    private fun openPrivacyPolicyWebpage() {
        // A default Custom Tabs builder with no extra styling, launched from the fragment's
        // context.
        val customTabsIntent = CustomTabsIntent.Builder()
            .build()

        customTabsIntent.launchUrl(requireContext(), Uri.parse("https://www.verification-provider.example/privacy_policy"))
    }

}
