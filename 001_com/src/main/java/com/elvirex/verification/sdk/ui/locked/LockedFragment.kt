/*
 * Shows a locked-account screen with an icon, title, subtitle, a contact-us text with a phone
 * link, and a close button. Taps go through the view model. The span, or the whole text when a
 * screen reader is on, calls viewModel.openDialer. The close button sends a closed event and then
 * posts an Ignore action. The fragment observes the view model's actions: an OpenDialer action
 * starts a dial intent, and an Ignore action finishes the host activity. Views are bound in
 * onCreateView, so they exist before onViewCreated runs setupView and observeViewModel.
 */
package com.elvirex.verification.sdk.ui.locked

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
import app.base.generateContactUsSpannable
import app.base.isScreenReaderOn
import app.model.SdkConfig2
import app.feature.scoped.AccountLockedViewModel
import app.feature.scoped.LockAction
import app.feature.scoped.ClosedEventSender
import app.util.once.OneShot

import com.elvirex.verification.sdk.R
import javax.inject.Inject

class LockedFragment : BaseFragment() {
    @Inject
    lateinit var sdkConfig: SdkConfig2
    /**
     * Created lazily with the factory supplied by BaseFragment, on first access from the observer
     * or a click handler.
     */
    private val viewModel by viewModels<AccountLockedViewModel> { viewModelFactory }
    private lateinit var lockedTitle: TextView
    private lateinit var lockedSubtitle: TextView
    private lateinit var lockedIcon: ImageView
    private lateinit var contentHeader: LinearLayout
    private lateinit var contactUsText: TextView
    private lateinit var closeButton: Button

    /**
     * Underlines the phone link, and sends the configured customer-service number to the view
     * model instead of dialing directly.
     */
    private val linkSpan = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            viewModel.openDialer(sdkConfig.customerService.phoneNumber)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_locked, container, false).also {
        contentHeader = it.findViewById(R.id.content_header)
        lockedIcon = contentHeader.findViewById(R.id.icon)
        lockedTitle = contentHeader.findViewById(R.id.title)
        lockedSubtitle = contentHeader.findViewById(R.id.subtitle)
        contactUsText = it.findViewById(R.id.contact_us)
        closeButton = it.findViewById(R.id.close_button)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setup view and listeners
        setupView()
        // watch view event changes
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.actions.observe(viewLifecycleOwner) { event ->
            (event?.take())?.let { handleAction(it) }
        }
    }

    private fun handleAction(action: LockAction) {
        when (action) {
            is LockAction.OpenDialer -> openDialer(action.phone)
            LockAction.Ignore -> handleSdkClose()
        }
    }

    private fun handleSdkClose() {
        requireActivity().also {
            // The result code is set before finish so that the activity's caller receives it.
            it.setResult(3)
            it.finish()
        }
    }

    private fun setupView() {
        // set locked icon
        lockedIcon.setImageResource(R.drawable.ic_lock)
        // set locked title
        lockedTitle.text = getString(R.string.verification_sdk_locked_title)
        // set locked subtitle
        lockedSubtitle.text = getString(R.string.verification_sdk_locked_subtitle)
        // set contact us
        setupContactUs()
        // setup all the listeners
        setupListeners()
        // Runs after the title text is assigned; otherwise the screen reader would announce an
        // empty or stale title.
        lockedTitle.announceForAccessibility(lockedTitle.text)
    }

    private fun setupContactUs() {
        contactUsText.text = requireContext().generateContactUsSpannable(
            clickableSpanForPhone = linkSpan,
            phone = sdkConfig.customerService.phoneNumber
        )
        // ClickableSpan only receives taps when LinkMovementMethod is set, and the transparent
        // highlight hides the press colour.
        contactUsText.movementMethod = LinkMovementMethod()
        contactUsText.highlightColor = Color.TRANSPARENT
        // With a screen reader on, the whole text view also dials the same number, giving a tap
        // target besides the span.
        if (requireContext().isScreenReaderOn()) {
            contactUsText.let { textView ->
                textView.setOnClickListener {
                    viewModel.openDialer(sdkConfig.customerService.phoneNumber)
                }
            }
        }
    }

    private fun openDialer(phone: String) {
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call.
        val uri = "tel:$phone"
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(uri)
        requireContext().startActivity(intent)
    }

    private fun setupListeners() {
        closeButton.setOnClickListener {
            // The closed event is sent with the button label before Ignore is posted, because the
            // observer's handling of Ignore finishes the activity.
            ClosedEventSender(viewModel, closeButton.text.toString()).send()
            viewModel.mutableActions.value = OneShot(LockAction.Ignore)
        }
    }
}
