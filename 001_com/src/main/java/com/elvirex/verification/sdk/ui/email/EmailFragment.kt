/*
 * Runs the email-entry screen of a verification flow. onCreateView binds the views, and
 * onViewCreated sets up the static views and listeners, posts a starting state built from the
 * navigation arguments, then observes the view model. Each state either configures the field
 * (editable with keyboard for the normal flow, prefilled and disabled for the static flow) or
 * shows or hides the error label. The Done key and the continue button both submit a copy of the
 * argument identifier carrying the current field text. One-shot actions navigate to terms or open
 * a deeplink; the edit flags live on the view model so they outlive the view.
 */
package com.elvirex.verification.sdk.ui.email

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.base.ViewHelpers
import app.identifier.capture.DisplayTermsAction
import app.identifier.capture.EmailCaptureEvent
import app.identifier.capture.EmailCaptureViewModel
import app.identifier.capture.EmailFragmentArgs
import app.identifier.capture.EmailState
import app.ui.focus.FocusOnceListener
import app.ui.focus.KeyboardHelper
import app.ui.focus.dismissKeyboard
import app.ui.focus.makeGone
import app.ui.text.TypefaceSpan
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.IdentifierType
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

internal class EmailFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so isEdited and isSupplied persist across view recreation while the
     * fragment itself is kept.
     */
    private val viewModel: EmailCaptureViewModel by viewModels { viewModelFactory }

    private val args: EmailFragmentArgs by navArgs()
    /**
     * All view fields are assigned in onCreateView; touching one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emailScreenContainer: ConstraintLayout
    private lateinit var emailInputLayout: TextInputLayout
    private lateinit var emailIcon: ImageView
    private lateinit var emailTitle: TextView
    private lateinit var emailSubtitle: TextView
    private lateinit var emailField: TextInputEditText
    private lateinit var errorLabel: TextView
    private lateinit var continueButton: Button
    private lateinit var joinClearText: TextView
    private lateinit var contentHeader: LinearLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        // Precondition: the argument must be IdentifierType.Email, otherwise this cast throws
        // ClassCastException.
        val arg = args.identifierType as IdentifierType.Email
        viewModel.mutableState.postValue(
            // The flow type with ordinal 1 is the static flow, every other one is the normal flow
            when (arg.flowType.ordinal) {
                // A null argument email becomes "", which the normal flow treats as nothing to
                // prefill.
                1 -> EmailState.StaticEmail(arg.email ?: "")
                else -> EmailState.NormalEmail(arg.email ?: "")
            },
        )

        // Observation starts after the starting state is posted, and handleUiState then applies
        // it.
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_email, container, false)

        emailScreenContainer = view.findViewById(R.id.email_screen_container)
        emailInputLayout = view.findViewById(R.id.email_input_layout)
        contentHeader = view.findViewById(R.id.content_header)
        // Icon, title and subtitle are looked up inside contentHeader, so their ids resolve within
        // that header rather than the whole layout.
        emailIcon = contentHeader.findViewById(R.id.icon)
        emailTitle = contentHeader.findViewById(R.id.title)
        emailSubtitle = contentHeader.findViewById(R.id.subtitle)
        emailField = view.findViewById(R.id.email_field)
        errorLabel = view.findViewById(R.id.error_label)
        continueButton = view.findViewById(R.id.continue_button)
        joinClearText = view.findViewById(R.id.join_clear_text)
        return view
    }

    private fun goToTerms(identifierType: IdentifierType) {
        findNavController().navigate(DisplayTermsAction(identifierType))
    }

    private fun handleUiState(state: EmailState) {
        when (state) {
            is EmailState.NormalEmail -> setupEmailFieldForNormalFlow(state.email)
            is EmailState.StaticEmail -> setupEmailFieldForStaticFlow(state.email)
            is EmailState.EmptyEmail -> showEmailError(resources.getString(R.string.verification_sdk_email_empty_error))
            is EmailState.InvalidEmail -> showEmailError(resources.getString(R.string.verification_sdk_email_invalid_error))
            is EmailState.ValidEmail -> hideEmailError()
        }
    }

    /**
     * Hides the cursor and keyboard before submitting, so the screen is settled when the view
     * model replies with a new state or action.
     */
    private fun handleKeyboardDoneClick() {
        hideCursor()
        emailScreenContainer.dismissKeyboard()
        // copy keeps every other property of the argument and replaces only email with the field's
        // current text.
        viewModel.submitEmail((args.identifierType as IdentifierType.Email).copy(email = emailField.text.toString()))
    }

    private fun hideCursor() {
        emailField.isCursorVisible = false
    }

    private fun openClearFlagship(deeplink: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)))
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner so both observers stop when the view is destroyed and never
        // touch stale view references.
        viewModel.state.observe(viewLifecycleOwner) { state -> handleUiState(state) }

        viewModel.actions.observe(viewLifecycleOwner) { oneShot ->
            oneShot?.take()?.let(::handleAction)
        }
    }

    private fun handleAction(action: EmailCaptureEvent) {
        when (action) {
            is EmailCaptureEvent.DisplayTermsScreen -> goToTerms(action.identifierType)

            is EmailCaptureEvent.OpenClearFlagship -> {
                hideCursor()
                openClearFlagship(action.deeplink)
            }
        }
    }

    private fun preFillEmail(email: String) {
        emailField.apply {
            setText(email)
            setSelection(email.length)
        }
    }

    private fun registerTextWatcherForEmailField() {
        emailField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int,
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int,
            ) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Any change, deletions included, marks the email as edited; the watcher is
                // registered after preFillEmail, so the programmatic setText is not counted.
                viewModel.isEdited = true
            }
        })
    }

    private fun setupEmailFieldForNormalFlow(email: String) {
        // With an empty argument email, no prefill, isSupplied flag or watcher is set, and the
        // field only gets focus and the keyboard.
        if (email.isNotEmpty()) {
            viewModel.isSupplied = true
            // A recreated view keeps the user's restored edit instead of the argument email.
            if (!viewModel.isEdited) preFillEmail(email)
            registerTextWatcherForEmailField()
        }
        emailField.apply {
            requestFocus()
            if (!hasWindowFocus()) {
                // Show the keyboard once the window gains focus
                viewTreeObserver.addOnWindowFocusChangeListener(FocusOnceListener(this))
            } else {
                KeyboardHelper.showKeyboard(this)
            }
        }
    }

    /**
     * The field is prefilled but its layout is disabled and greyed, so the user cannot change the
     * supplied address.
     */
    private fun setupEmailFieldForStaticFlow(email: String) {
        preFillEmail(email)
        registerTextWatcherForEmailField()

        val context = requireContext()
        emailInputLayout.apply {
            isEnabled = false
            setBoxBackgroundColor(context.getColor(R.color.outline_gray_40))
        }
        emailField.apply {
            setTextColor(context.getColor(R.color.text_black_50))
        }
    }

    private fun setupListeners() {
        emailField.apply {
            setOnClickListener {
                // Tapping the field restores the cursor hidden by hideCursor and clears any shown
                // error.
                showCursor()
                hideEmailError()
            }
            // Returning true consumes Done; any other action returns false so the default editor
            // handling runs.
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        handleKeyboardDoneClick()
                        true
                    }
                    else -> false
                }
            }
        }
        // Same submission path as the Done key, but without hiding the cursor or the keyboard.
        continueButton.setOnClickListener {
            viewModel.submitEmail((args.identifierType as IdentifierType.Email).copy(email = emailField.text.toString()))
        }
        // Tapping the empty background drops the keyboard and focus from the field.
        emailScreenContainer.setOnClickListener {
            emailScreenContainer.dismissKeyboard()
            emailField.clearFocus()
        }
    }

    private fun setupJoinClearText() {
        val joinText = resources.getString(R.string.verification_sdk_join_message)
        val joinSpacedText = resources.getString(R.string.verification_sdk_join_label)
        val clearSpacedText = resources.getString(R.string.verification_sdk_clear_label)
        val darkBlueColor = requireContext().getColor(R.color.dark_blue)

        val foregroundColorSpan = ForegroundColorSpan(darkBlueColor)
        val spannableString = SpannableStringBuilder(joinText)
        val boldSpan = TypefaceSpan(ResourcesCompat.getFont(requireContext(), R.font.post_grotesk_bold))

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(p0: View) {
                // The link passes the label and clear text unmodified, not the uppercased form
                // shown on screen.
                viewModel.openFlagship("$joinSpacedText $clearSpacedText")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        val spans = listOf(foregroundColorSpan, boldSpan, clickableSpan)

        // Spans start after the message: if joinText is 20 chars, every span covers index 20 to
        // the end, including the appended leading space.
        val startIndex = spannableString.length
        spannableString.append(" $joinSpacedText ${clearSpacedText.uppercase(Locale.getDefault())}")
        spans.forEach {
            spannableString.setSpan(
                it,
                startIndex,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
            )
        }

        joinClearText.apply {
            // LinkMovementMethod is required for the ClickableSpan to receive taps.
            movementMethod = LinkMovementMethod()
            // A highlight color of 0 is transparent, so tapping the link leaves no highlight box.
            highlightColor = 0
            text = spannableString
        }

        // With a screen reader on, the whole TextView also opens the link, since a span inside it
        // is harder to activate.
        if (ViewHelpers.isScreenReaderOn(requireContext())) {
            joinClearText.setOnClickListener { viewModel.openFlagship("$joinSpacedText $clearSpacedText") }
        }
    }

    private fun setupView() {
        emailIcon.visibility = View.GONE
        emailTitle.text = getString(R.string.verification_sdk_email_title)
        emailSubtitle.visibility = View.GONE
        setupListeners()
        setupJoinClearText()
        // Announces the title as soon as the screen is set up.
        emailTitle.announceForAccessibility(emailTitle.text)
    }

    private fun showCursor() {
        emailField.isCursorVisible = true
    }

    private fun hideEmailError() {
        errorLabel.makeGone()
        // Restores the normal stroke color list, undoing the single red color set by
        // showEmailError.
        emailInputLayout.setBoxStrokeColorStateList(
            requireContext().getColorStateList(R.color.text_input_layout_stroke_color),
        )
    }

    private fun showEmailError(errorMessage: String) {
        errorLabel.apply {
            visibility = View.VISIBLE
            text = errorMessage
        }
        emailInputLayout.setBoxStrokeColor(requireContext().getColor(R.color.error_red))

        // Sends an accessibility focus event from the label so the error message is read out.
        errorLabel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
