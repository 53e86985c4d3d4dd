/*
 * Shows a retry screen after a failed verification and sends the user back into the email or terms
 * flow, depending on the identifier type in the navigation arguments. The identifier type picks a
 * ScreenStatus that is posted to the view model; the state observer then rewrites the tips to
 * match. Retry taps and contact-link taps go through the view model's actions as OneShot wrappers,
 * which handleAction unwraps to navigate or open the dialer. The failed verification result is
 * reported once for each fresh creation of the fragment.
 */
package com.elvirex.verification.sdk.ui.retry

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.base.ViewHelpers
import app.model.SdkConfig2
import app.device.info.AppInfoManager
import app.feature.dispatch.DisplayEmailFragment
import app.feature.dispatch.DisplayTermsFragment
import app.feature.dispatch.IdentifierAction
import app.feature.dispatch.RetryFragmentArgs
import app.feature.dispatch.RetryViewModel
import app.feature.dispatch.FailedAuthResultSender
import app.feature.dispatch.ScreenStatus
import app.util.once.OneShot
import app.ui.focus.makeGone
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.EmailFlowType
import com.elvirex.verification.sdk.data.model.IdentifierType
import javax.inject.Inject
import kotlinx.coroutines.launch

class RetryFragment : BaseFragment() {

    private val args: RetryFragmentArgs by navArgs()
    /**
     * Scoped to this fragment and built by viewModelFactory, so the view model and its coroutine
     * scope outlive a view recreation.
     */
    private val viewModel: RetryViewModel by viewModels { viewModelFactory }

    /**
     * Both injected fields are lateinit, so reading them before injection throws; setupView and
     * linkSpan read them.
     */
    @Inject
    lateinit var sdkConfig: SdkConfig2

    @Inject
    lateinit var buildInfoManager: AppInfoManager

    private lateinit var contentHeader: LinearLayout
    private lateinit var retryIcon: ImageView
    private lateinit var retryTitle: TextView
    private lateinit var retrySubtitle: TextView
    private lateinit var contactUsText: TextView
    private lateinit var quickTipsLabel: TextView
    private lateinit var retryButton: Button
    private lateinit var firstTipIcon: ImageView
    private lateinit var firstTipText: TextView
    private lateinit var secondTipIcon: ImageView
    private lateinit var secondTipText: TextView
    /**
     * Set to true only when onCreate gets no saved state, so a fragment restored from saved state
     * never reports the failed result again.
     */
    private var failedResultPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        failedResultPending = savedInstanceState == null
    }

    /**
     * A tap on the phone link forwards the configured customer-service number to onPhoneEntered.
     * updateDrawState does not call super, so the link only gets an underline and keeps the text's
     * own colour.
     */
    private val linkSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            viewModel.onPhoneEntered(sdkConfig.customerService.phoneNumber)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_retry, container, false)
        contentHeader = rootView.findViewById(R.id.content_header)
        // The icon, title and subtitle ids are looked up inside contentHeader rather than the root
        // view.
        retryIcon = contentHeader.findViewById(R.id.icon)
        retryTitle = contentHeader.findViewById(R.id.title)
        retrySubtitle = contentHeader.findViewById(R.id.subtitle)
        contactUsText = rootView.findViewById(R.id.contact_us)
        quickTipsLabel = rootView.findViewById(R.id.quick_tips_label)
        retryButton = rootView.findViewById(R.id.retry_button)
        firstTipIcon = rootView.findViewById(R.id.first_tip_icon)
        firstTipText = rootView.findViewById(R.id.first_tip_text)
        secondTipIcon = rootView.findViewById(R.id.second_tip_icon)
        secondTipText = rootView.findViewById(R.id.second_tip_text)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        retryIcon.setImageResource(R.drawable.ic_retry)
        retryTitle.text = getString(R.string.verification_sdk_retry_title)
        retrySubtitle.isVisible = false
        setupContactUs()
        setupListeners()
        observeViewModel()
        viewModel.trackScreenView()
        // Example: an Email identifier with the STATIC flow posts NewUserStaticFlow, so
        // handleState fills the second tip with the app name. SUPPRESS posts ReturningUser, and
        // MemberAsid posts ReturningMember; both hide the first tip.
        when (val identifier = args.identifierType) {
            is IdentifierType.Email -> {
                val status = when (identifier.flowType) {
                    EmailFlowType.NORMAL, EmailFlowType.ALLOWLISTED, EmailFlowType.PRIVACY_RELAY -> ScreenStatus.NewUser
                    EmailFlowType.STATIC -> ScreenStatus.NewUserStaticFlow
                    EmailFlowType.SUPPRESS -> ScreenStatus.ReturningUser
                }
                // postValue delivers the status later, on the main thread, to the observer
                // registered in observeViewModel.
                viewModel.mutableState.postValue(status)
            }
            is IdentifierType.MemberAsid -> viewModel.mutableState.postValue(ScreenStatus.ReturningMember)
        }

        // Reports the failed verification result in the background
        if (failedResultPending) {
            failedResultPending = false
            viewModel.viewModelScope.launch {
                // This runs in the view model's scope, so it is not cancelled when the fragment's view
                // is destroyed. It runs once for a newly created fragment, not on view recreation.
                FailedAuthResultSender(viewModel).send()
            }
        }
        // The title is announced for screen readers after the rest of the setup is done.
        retryTitle.announceForAccessibility(retryTitle.text)
    }

    private fun setupContactUs() {
        val contactSpannableString =
            ViewHelpers.buildContactUsSpannable(requireContext(), linkSpan, sdkConfig.customerService.phoneNumber)
        contactUsText.text = contactSpannableString
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight stops the pressed link from showing a selection background.
        contactUsText.movementMethod = LinkMovementMethod()
        contactUsText.highlightColor = Color.TRANSPARENT
        // The screen-reader check runs once, at setup. When it is on, a tap anywhere on the text
        // makes the same onPhoneEntered call as the span.
        if (ViewHelpers.isScreenReaderOn(requireContext())) {
            contactUsText.setOnClickListener {
                viewModel.onPhoneEntered(sdkConfig.customerService.phoneNumber)
            }
        }
    }

    private fun observeViewModel() {
        // Both observers are tied to the view lifecycle, so they are dropped when the view is
        // destroyed and added again on each setupView.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            handleState(state)
        }
        viewModel.actions.observe(viewLifecycleOwner) {
            // Only a non-null result of take() is handled; a null wrapper is ignored.
            it?.take()?.let(::handleAction)
        }
    }

    private fun handleAction(action: IdentifierAction) {
        when (action) {
            is IdentifierAction.DisplayEmailScreen -> openEmailScreen()
            is IdentifierAction.DisplayTermsScreen -> openTermsScreen()
            is IdentifierAction.OpenDialer -> openDialer(action.phone)
        }
    }

    private fun setupListeners() {
        // Mapping on tap: MemberAsid and SUPPRESS emails go to the terms screen, and the NORMAL,
        // ALLOWLISTED, PRIVACY_RELAY and STATIC email flows go to the email screen. Setting value
        // on the main thread notifies the actions observer straight away.
        retryButton.setOnClickListener {
            when (val identifier = args.identifierType) {
                is IdentifierType.MemberAsid -> viewModel.mutableActions.value = OneShot(
                    IdentifierAction.DisplayTermsScreen(identifierType = identifier)
                )
                is IdentifierType.Email -> {
                    when (identifier.flowType) {
                        EmailFlowType.NORMAL, EmailFlowType.ALLOWLISTED, EmailFlowType.PRIVACY_RELAY -> viewModel.mutableActions.value = OneShot(
                            IdentifierAction.DisplayEmailScreen(identifier)
                        )
                        EmailFlowType.STATIC -> viewModel.mutableActions.value = OneShot(
                            IdentifierAction.DisplayEmailScreen(identifier)
                        )
                        EmailFlowType.SUPPRESS -> viewModel.mutableActions.value = OneShot(
                            IdentifierAction.DisplayTermsScreen(identifier)
                        )
                    }
                }
            }
        }
    }

    private fun handleState(
        state: ScreenStatus
    ) = when (state) {
        ScreenStatus.NewUser ->
            setupViewForNewUser()
        ScreenStatus.NewUserStaticFlow ->
            setupViewForNewUserInStaticFlow()
        ScreenStatus.ReturningUser, ScreenStatus.ReturningMember ->
            setupViewForReturningUser()
        else -> Unit

    }

    private fun setupViewForNewUser() {
        secondTipText.text = getString(R.string.verification_sdk_normal_email_tip_text)
    }

    private fun setupViewForNewUserInStaticFlow() {
        val appName = buildInfoManager.appName
        // The app name is inserted into the format argument of the special email tip string.
        secondTipText.text =
            getString(R.string.verification_sdk_special_email_tip_text, appName)
    }

    private fun setupViewForReturningUser() {
        // Returning users keep only the second tip, with its icon and text replaced by the
        // lighting tip.
        hideFirstTip()
        secondTipIcon.setImageResource(R.drawable.ic_lightbulb)
        secondTipText.text = getString(R.string.verification_sdk_lighting_tip_text)
    }

    private fun openEmailScreen() {
        // The current identifierType is passed on unchanged, so the next screen runs the same
        // flow.
        val action = DisplayEmailFragment(
            identifierType = args.identifierType
        )
        findNavController().navigate(action)
    }

    private fun openTermsScreen() {
        val action = DisplayTermsFragment(
            identifierType = args.identifierType
        )
        findNavController().navigate(action)
    }

    private fun hideFirstTip() {
        firstTipIcon.makeGone()
        firstTipText.makeGone()
    }

    private fun openDialer(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:" + phone)
        }
        requireContext().startActivity(intent)
    }

}
