/*
 * Shows a screen telling the user that camera access was denied and sends them to the system
 * settings. onCreateView inflates the layout and binds the header and button views; onViewCreated
 * then fills in the text, wires the button and starts observing the view model. Tapping the button
 * runs CameraSettingsTappedHandler in the view model's scope with the button label. When the view
 * model emits Proceed, the fragment opens the settings screen and finishes its activity.
 */
package com.elvirex.verification.sdk.ui.terms.access

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.base.BaseFragment
import app.capture.flow.permission.CameraAccessDeniedViewModel
import app.capture.flow.permission.CameraAccessState
import app.capture.flow.permission.CameraSettingsTappedHandler
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import com.elvirex.verification.sdk.R

class AccessDeniedFragment : BaseFragment() {

    /**
     * These lateinit views are assigned only in onCreateView, so touching them earlier throws.
     */
    private lateinit var contentHeader: LinearLayout
    private lateinit var accessDeniedIcon: ImageView
    private lateinit var accessDeniedTitle: TextView
    private lateinit var accessDeniedSubtitle: TextView
    private lateinit var goToSettingsButton: Button

    private val viewModel: CameraAccessDeniedViewModel by viewModels { viewModelFactory }

    private fun observeViewModel() {
        // The observer is tied to the view lifecycle; a null wrapper or a null result from take()
        // is ignored.
        viewModel.actions.observe(viewLifecycleOwner) { oneShot ->
            val state = oneShot?.take()
            if (state != null) {
                handleAction(state)
            }
        }
    }

    private fun handleAction(action: CameraAccessState) {
        // Only Proceed has an effect; every other state does nothing.
        when (action) {
            is CameraAccessState.Proceed -> {
                openSystemSettings()
                // The activity is finished right after settings starts, so settings is left
                // showing.
                requireActivity().finish()
            }
            else -> {}
        }
    }

    private fun openSystemSettings() {
        val context = requireContext()
        // This builds a "package:<packageName>" URI, which points the details screen at this app.
        val packageUri = Uri.fromParts("package", context.packageName, null)
        val primary = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply { data = packageUri }
        // Fall back to the general settings screen when the app details screen cannot be resolved
        val intent = if (primary.resolveActivity(context.packageManager) != null) primary
        else Intent(Settings.ACTION_SETTINGS)
        context.startActivity(intent)
    }

    private fun setupListeners() {
        goToSettingsButton.setOnClickListener {
            // The handler runs in viewModelScope, so it is not cancelled when this view goes away.
            viewModel.viewModelScope.launch { CameraSettingsTappedHandler(viewModel, goToSettingsButton.text.toString()).handle() }
        }
    }

    private fun setupView() {
        accessDeniedIcon.setImageResource(R.drawable.ic_access_denied)
        accessDeniedTitle.text = getString(R.string.verification_sdk_camera_access_denied_title)
        accessDeniedSubtitle.text = getString(R.string.verification_sdk_camera_access_denied_subtitle)

        setupListeners()
        // This runs from onViewCreated, where viewLifecycleOwner is already available.
        observeViewModel()

        // Sending a focus event moves a screen reader to the title first.
        accessDeniedTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_access_denied, container, false).apply {
            contentHeader = findViewById(R.id.content_header)
            // The icon, title and subtitle are looked up inside the header, not the whole layout.
            accessDeniedIcon = contentHeader.findViewById(R.id.icon)
            accessDeniedTitle = contentHeader.findViewById(R.id.title)
            accessDeniedSubtitle = contentHeader.findViewById(R.id.subtitle)
            goToSettingsButton = findViewById(R.id.go_to_settings_button)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }
}
