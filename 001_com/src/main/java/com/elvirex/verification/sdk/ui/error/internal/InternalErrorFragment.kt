/*
 * Shows a fixed internal-error screen and finishes the host activity once the user closes it.
 * onCreateView binds the layout's views into lateinit fields. onViewCreated then fills in the icon
 * and texts, wires the button and starts observing the view model. A click runs CloseSdkCoroutine
 * in the view model's scope, then posts a one-shot Dismissed event that the actions observer
 * consumes to call finish.
 */
package com.elvirex.verification.sdk.ui.error.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.base.BaseFragment
import app.sdk.consent.viewmodel.SdkErrorViewModel
import app.sdk.consent.viewmodel.SdkEvent
import app.sdk.consent.viewmodel.CloseSdkCoroutine
import app.util.once.OneShot
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import com.elvirex.verification.sdk.R

internal class InternalErrorFragment : BaseFragment() {

    private lateinit var contentHeader: LinearLayout
    private lateinit var internalErrorIcon: ImageView
    private lateinit var internalErrorTitle: TextView
    private lateinit var internalErrorSubtitle: TextView
    private lateinit var closeButton: Button
    private val viewModel: SdkErrorViewModel by viewModels(
        factoryProducer = ::viewModelFactory,
    )

    /**
     * Must assign every lateinit view field, since onViewCreated reads them right after; the icon,
     * title and subtitle are looked up inside the header container, not the root view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_internal_error, container, false)

        // Initialize views
        contentHeader = view.findViewById(R.id.content_header)
        internalErrorIcon = contentHeader.findViewById(R.id.icon)
        internalErrorTitle = contentHeader.findViewById(R.id.title)
        internalErrorSubtitle = contentHeader.findViewById(R.id.subtitle)
        closeButton = view.findViewById(R.id.close_button)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        observeViewModel()
    }

    /**
     * Bound to viewLifecycleOwner so the observer stops when the view is destroyed; the ?. chain
     * skips handling whenever the event or its take() result is null.
     */
    private fun observeViewModel() {
        viewModel.actions.observe(viewLifecycleOwner) { event ->
            event?.take()?.also { action ->
                handleAction(action)
            }
        }
    }

    private fun handleAction(action: SdkEvent) {
        when (action) {
            SdkEvent.Dismissed -> {
                requireActivity().finish()
            }
        }
    }

    private fun setupListeners() {
        closeButton.setOnClickListener {
            // Launched in viewModelScope rather than a view scope, so the work is tied to the view
            // model; Dismissed is posted only after the CloseSdkCoroutine call returns.
            viewModel.viewModelScope.launch {
                CloseSdkCoroutine(viewModel, closeButton.text.toString())()
                viewModel.mutableActions.value = OneShot(SdkEvent.Dismissed)
            }
        }
    }

    private fun setupView() {
        internalErrorIcon.setImageResource(R.drawable.ic_retry)
        internalErrorTitle.text = getString(R.string.verification_sdk_internal_error_title)
        internalErrorSubtitle.text = getString(R.string.verification_sdk_internal_error_subtitle)
        setupListeners()
        // Announce the title for accessibility services
        internalErrorTitle.announceForAccessibility(internalErrorTitle.text)
    }
}
