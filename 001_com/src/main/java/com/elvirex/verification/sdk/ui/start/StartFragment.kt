/*
 * Opening screen of the verification flow. It reads the identifier type from the navigation
 * arguments, starts two coroutine jobs when the view is created, and then waits for the view model
 * to post a screen action. The SdkOpenedLambda job runs in the view model's globalScope, and the
 * IdentifierSendLambda job runs in its viewModelScope. Each DisplayScreen action that arrives is
 * turned into a navigation call to either the email screen or the terms screen.
 */
package com.elvirex.verification.sdk.ui.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.display.identifier.DisplayEmailFragment
import app.display.identifier.DisplayScreen
import app.display.identifier.DisplayTermsFragment
import app.display.identifier.IdentifierSendLambda
import app.display.identifier.IdentifierViewModel
import app.display.identifier.SdkOpenedLambda
import app.display.identifier.StartFragmentArgs
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.IdentifierType
import kotlinx.coroutines.launch

class StartFragment : BaseFragment() {

    private val args: StartFragmentArgs by navArgs()

    /**
     * viewModelFactory comes from BaseFragment, and the instance is scoped to this fragment.
     */
    private val viewModel: IdentifierViewModel by viewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_start, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val identifierType = args.identifierType

        // This job uses globalScope, not the viewModelScope used for the identifier send below.
        viewModel.globalScope.launch {
            SdkOpenedLambda(viewModel)()
        }

        viewModel.viewModelScope.launch {
            IdentifierSendLambda(viewModel, identifierType)()

        }

        observeViewModel()
    }

    /**
     * The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed. A null
     * action, or a null result from take(), causes no navigation.
     */
    private fun observeViewModel() = viewModel.actions.observe(viewLifecycleOwner) { nullableAction ->
        nullableAction?.take()?.let { action ->
            handleAction(action)
        }
    }

    /**
     * Used as an expression, so each DisplayScreen case listed maps straight to one navigation
     * call.
     */
    private fun handleAction(action: DisplayScreen) = when(action) {
        is DisplayScreen.DisplayEmailScreen -> navigateToEmailScreen(action.email)
        is DisplayScreen.DisplayTermsScreen -> navigateToTermsScreen(action.identifierType)
    }

    /**
     * The email value from the action is passed unchanged into the destination's arguments.
     */
    private fun navigateToEmailScreen(email: IdentifierType.Email) {
        val navController = findNavController()
        navController.navigate(
            DisplayEmailFragment(email)
        )
    }

    /**
     * The terms screen gets the identifier type carried by the action, not the one read from args.
     */
    private fun navigateToTermsScreen(identifierType: IdentifierType) {
        val navController = findNavController()
        navController.navigate(
            DisplayTermsFragment(identifierType)
        )
    }

    companion object {
        const val ARG_IDENTIFIER_TYPE: String = "identifierType"
    }
}
