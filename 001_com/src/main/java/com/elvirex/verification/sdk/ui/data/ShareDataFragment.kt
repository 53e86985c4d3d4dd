/*
 * Shows the consent screen that lists the data types to be shared, and starts
 * ConsentReceivedAction against ShareDataViewModel when the user agrees. Views are bound in
 * onCreateView, then filled, wired and observed in onViewCreated. Observed states drive the rest
 * of the flow. Consented shows the loader, and AssurancePassed returns the VerificationResult to
 * the calling activity and finishes it. Failed and ServerError are re-posted as one-shot actions,
 * and the action observer turns these into navigation to the assurance-failed or internal-error
 * destination.
 */
package com.elvirex.verification.sdk.ui.data

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.sdk.internal.core.consent.sharedata.ShareDataAction
import app.consent.sharedata.SharedDataAdapter
import app.consent.sharedata.ShareDataFragmentArgs
import app.consent.sharedata.ShareDataState
import app.consent.sharedata.ShareDataViewModel
import app.consent.sharedata.ConsentReceivedAction
import androidx.lifecycle.viewModelScope

import app.device.info.AppInfoManager
import app.util.once.OneShot
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.VerificationResult
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ShareDataFragment : BaseFragment() {

    /**
     * Supplies consentData, which feeds both the shared data types list and ConsentReceivedAction.
     */
    private val args: ShareDataFragmentArgs by navArgs()

    /**
     * The fragment reads only appName from this, for the title and the consent message. It must be
     * injected before onViewCreated runs.
     */
    @Inject
    lateinit var buildInfoManager: AppInfoManager

    private lateinit var contentHeader: LinearLayout
    private lateinit var shareDataIcon: ImageView
    private lateinit var shareDataTitle: TextView
    private lateinit var shareDataSubtitle: TextView
    private lateinit var sharedDataTypesList: RecyclerView
    private lateinit var consentText: TextView
    private lateinit var agreeButton: Button
    private lateinit var loader: FrameLayout

    /**
     * Built through the viewModelFactory from BaseFragment, so its state and actions outlive view
     * recreation within this fragment.
     */
    private val viewModel: ShareDataViewModel by viewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.fragment_share_data, container, false)
        contentHeader = rootView.findViewById(R.id.content_header)
        // Icon, title and subtitle are looked up inside the header container rather than the whole
        // root, so these ids resolve to the header's own children.
        shareDataIcon = contentHeader.findViewById(R.id.icon)
        shareDataTitle = contentHeader.findViewById(R.id.title)
        shareDataSubtitle = contentHeader.findViewById(R.id.subtitle)
        sharedDataTypesList = rootView.findViewById(R.id.shared_data_types_list)
        consentText = rootView.findViewById(R.id.share_data_consent_text)
        agreeButton = rootView.findViewById(R.id.agree_button)
        loader = rootView.findViewById(R.id.loader)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views must be filled and the listener wired before the observers attach, because
        // observing may deliver the current state at once.
        setupView()
        setupListeners()
        observerViewModel()
    }

    private fun setupListeners() {
        agreeButton.setOnClickListener {
            // Runs on the view model's scope rather than a view scope, so the consent call is not
            // tied to this fragment's view.
            viewModel.viewModelScope.launch { ConsentReceivedAction(viewModel, args.consentData)() }
        }
    }

    private fun setupView() {
        setupHeader()
        setupSharedDataTypesList()

        consentText.text = getString(R.string.verification_sdk_consent_message, buildInfoManager.appName)

        // Announces the title after it is set so screen readers speak the app-specific title when
        // the screen opens.
        shareDataTitle.announceForAccessibility(shareDataTitle.text)
    }

    private fun setupHeader() {
        // The header is shared layout, and this screen uses only its title.
        shareDataIcon.isVisible = false
        shareDataTitle.text = getString(R.string.verification_sdk_share_data_title, buildInfoManager.appName)
        shareDataSubtitle.isVisible = false
    }

    private fun setupSharedDataTypesList() {
        sharedDataTypesList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = SharedDataAdapter(args.consentData.sharedDataTypes)
        }
    }

    private fun observerViewModel() {
        // Only events whose take() yields an action are handled, which is how re-delivered events
        // are kept from navigating again.
        viewModel.actions.observe(viewLifecycleOwner) { event ->
            event?.take()?.let(::handleAction)
        }

        viewModel.state.observe(viewLifecycleOwner, ::handleState)
    }

    private fun handleAction(action: ShareDataAction) {
        when (action) {
            is ShareDataAction.VerificationFailed -> handleFailedAssurance()
            is ShareDataAction.ServerFailed -> handleServerError()
        }
    }

    private fun handleState(state: ShareDataState) {
        when (state) {
            is ShareDataState.Consented -> {
                showLoading()
            }
            is ShareDataState.AssurancePassed -> {
                deliverResult(state.verificationResult)
            }
            is ShareDataState.Failed -> {
                // Failure states are not handled directly. They are re-posted as one-shot actions,
                // so a state delivered again after the view is recreated goes through the action
                // observer instead of navigating straight from here.
                viewModel.mutableActions.value = OneShot(ShareDataAction.VerificationFailed)
            }
            is ShareDataState.ServerError -> {
                viewModel.mutableActions.value = OneShot(ShareDataAction.ServerFailed)
            }
        }
    }

    private fun showLoading() {
        loader.visibility = View.VISIBLE
    }

    private fun deliverResult(verificationResult: VerificationResult) {
        requireActivity().apply {
            // Returns the activity's own launch intent with the result added under the
            // "verification_result" key, marked RESULT_OK.
            setResult(Activity.RESULT_OK, intent.putExtra("verification_result", verificationResult))

            // Launched on a new MainScope rather than a lifecycle-bound scope, so finishing the
            // activity does not cancel the flush.
            MainScope().launch {
                viewModel.analyticsRepository.flushEvents()
            }

            // Finishes the hosting activity, so the result set above is what the caller receives.
            finish()
        }
    }

    private fun handleFailedAssurance() {
        val action = ActionOnlyNavDirections(R.id.display_assurance_failed_fragment)

        // Uses a bare destination action with no arguments, so the failure screen receives no data
        // from this fragment.
        findNavController().navigate(action)
    }

    private fun handleServerError() {
        findNavController().navigate(ActionOnlyNavDirections(R.id.display_internal_error_fragment))
    }
}
