/*
 * Shows the failed-verification screen: an icon, a title, a subtitle naming the host app, a
 * contact-us text that can dial customer service, and a close button. onCreateView inflates the
 * layout and binds the lateinit views, and onViewCreated then fills them and starts observing the
 * DialerViewModel. Dial and close requests go through the view model as one-shot DialerEvents, and
 * the observer turns OpenDialer into a dial intent and Dismissed into closing the host activity.
 */
package com.elvirex.verification.sdk.ui.data.fail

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
import androidx.fragment.app.viewModels
import app.base.BaseFragment
import app.base.ViewHelpers
import app.model.SdkConfig2
import app.device.info.AppInfoManager
import app.assurance.dialer.DialerEvent
import app.assurance.dialer.DialerViewModel
import app.assurance.dialer.LogSdkClosedLambda
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import app.util.once.OneShot
import com.elvirex.verification.sdk.R
import javax.inject.Inject

class AssuranceFailedFragment : BaseFragment() {

    /**
     * Bound in onCreateView; reading any of these earlier throws because they are lateinit.
     */
    private lateinit var contentHeader: LinearLayout
    private lateinit var assuranceFailedIcon: ImageView
    private lateinit var assuranceFailedTitle: TextView
    private lateinit var assuranceFailedSubtitle: TextView

    private lateinit var contactUsText: TextView
    private lateinit var closeButton: Button

    @Inject
    lateinit var sdkConfig: SdkConfig2

    @Inject
    lateinit var buildInfoManager: AppInfoManager

    /**
     * Scoped to this fragment and built with viewModelFactory, so it is shared by the span, the
     * listeners and the observer.
     */
    private val viewModel: DialerViewModel by viewModels { viewModelFactory }

    /**
     * Reads the phone number at tap time, so sdkConfig only has to be injected before the user
     * taps.
     */
    private val linkSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            viewModel.dial(sdkConfig.customerService.phoneNumber)
        }

        // Skipping super keeps the text's own colour instead of the link colour, leaving only the
        // underline to mark the link.
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Only non-null results of take() are handled, so an event that was already taken is not
        // acted on again.
        viewModel.actions.observe(viewLifecycleOwner) { reason ->
            reason?.take()?.let { handleAction(it) }
        }
    }

    private fun handleAction(action: DialerEvent) {
        when (action) {
            DialerEvent.Dismissed -> handleSdkClose()
            is DialerEvent.OpenDialer -> openDialer(action.phone)
        }
    }

    private fun openDialer(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. For
        // example, "5550100" becomes "tel:5550100".
        val dialIntent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phone")
        }
        requireContext().startActivity(dialIntent)
    }

    private fun setupView() {
        assuranceFailedIcon.setImageResource(R.drawable.ic_assurance_failed)
        assuranceFailedTitle.text = getString(R.string.verification_sdk_assurance_failed_title)
        assuranceFailedSubtitle.text = getString(
            R.string.verification_sdk_assurance_failed_subtitle,
            buildInfoManager.appName
        )
        setupContactUs()
        setupListeners()
        // Lets screen reader users hear the failure as soon as the screen is built.
        assuranceFailedTitle.announceForAccessibility(assuranceFailedTitle.text)
    }

    private fun setupListeners() {
        closeButton.setOnClickListener {
            // Logging runs in a coroutine while Dismissed is posted right away, so closing does
            // not wait for the log.
            viewModel.viewModelScope.launch { LogSdkClosedLambda(viewModel, closeButton.text.toString())() }
            viewModel.mutableActions.value = OneShot(DialerEvent.Dismissed)
        }
    }

    private fun setupContactUs() {
        val contactUsSpannable = ViewHelpers.buildContactUsSpannable(
            requireContext(),
            linkSpan,
            sdkConfig.customerService.phoneNumber
        )
        contactUsText.text = contactUsSpannable
        // ClickableSpan only receives taps with a LinkMovementMethod; the transparent highlight
        // hides the tap flash.
        contactUsText.movementMethod = LinkMovementMethod()
        contactUsText.highlightColor = Color.TRANSPARENT
        // With a screen reader the span can't be tapped, so the whole text dials
        if (ViewHelpers.isScreenReaderOn(requireContext())) {
            contactUsText.setOnClickListener { viewModel.dial(sdkConfig.customerService.phoneNumber) }
        }
    }

    private fun handleSdkClose() {
        with(requireActivity()) {
            // Result code reported to the host when the SDK is closed
            setResult(2)
            // setResult comes before finish so the host receives result 2.
            finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the view itself.
        val view = inflater.inflate(R.layout.fragment_assurance_failed, container, false)
        contentHeader = view.findViewById(R.id.content_header)
        // Looked up inside the header, so the generic icon, title and subtitle ids resolve within
        // it.
        assuranceFailedIcon = contentHeader.findViewById(R.id.icon)
        assuranceFailedTitle = contentHeader.findViewById(R.id.title)
        assuranceFailedSubtitle = contentHeader.findViewById(R.id.subtitle)
        contactUsText = view.findViewById(R.id.contact_us)
        closeButton = view.findViewById(R.id.close_button)
        return view
    }

}
