/*
 * Hosts the SDK verification flow. The companion builds an intent carrying an IdentifierType.
 * onCreate pulls dependencies from the SDK component, sets up the toolbar and the integration
 * banner, and starts the navigation graph with that type as its argument. Back presses and the
 * close menu item do not navigate directly; both hand the current destination id to
 * SdkClosePresenter inside a coroutine. Results come back through its actions LiveData, which a
 * VerificationResultObserver handles for this activity's lifecycle.
 */
package com.elvirex.verification.sdk.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.elvirex.verification.sdk.ClearEnvironment
import com.elvirex.verification.sdk.ClearSdk
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.IdentifierType
import com.google.android.material.appbar.MaterialToolbar
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.component.VerificationSdkComponent
import app.flow.SdkClosePresenter
import app.flow.VerificationResultObserver
import app.model.SdkConfig

class VerificationActivity : AppCompatActivity(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sdkConfig: SdkConfig

    private val viewModel: SdkClosePresenter by viewModels { viewModelFactory }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    private lateinit var toolbar: MaterialToolbar
    private lateinit var navController: NavController
    private lateinit var integrationEnvBanner: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {

        // Fields are filled from the component by hand before super.onCreate, so any fragment
        // restored during super.onCreate can already reach androidInjector, and the lazy viewModel
        // has its factory before its first use.
        val component = ClearSdk.appComponent as VerificationSdkComponent
        androidInjector = component.androidInjector()
        viewModelFactory = component.provideViewModelFactoryProvider.get()
        sdkConfig = component.provideSdkConfigProvider.get()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""

        integrationEnvBanner = findViewById(R.id.integration_env_banner)
        integrationEnvBanner.visibility =
            if (sdkConfig.environment == ClearEnvironment.INTEGRATION) View.VISIBLE else View.GONE

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    as NavHostFragment
        navController = navHostFragment.navController

        // The key must match the one written in createVerificationIntent; if the extra is missing,
        // identifierType is null and the description becomes the text "null".
        val identifierType = intent.getParcelableExtra<IdentifierType>("identifier_type")
        sdkConfig.identifierDescription = identifierType.toString()
        val args = Bundle()
        // The graph's start destination receives it under a different key, identifierType.
        args.putParcelable("identifierType", identifierType)

        navController.setGraph(R.xml.nav_graph, args)

        viewModel.actions.observe(
            this,
            VerificationResultObserver(this)
        )
    }

    override fun onBackPressed() {
        // super is not called, so the default back behavior never runs; the presenter decides,
        // given the destination id or null.
        MainScope().launch {
            viewModel.onBackButton(currentDestinationId())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_close)
            MainScope().launch {
                viewModel.onCloseButton(currentDestinationId())
        }
        // Returns true for every item, reporting it handled even when it is not the close action.
        return true
    }

    /**
     * Null when the controller has no current destination.
     */
    private fun currentDestinationId(): Int? = navController.currentDestination?.id

    companion object {
        /** The intent that starts the flow for [identifierType]; onCreate reads it back. */
        @JvmStatic
        fun createVerificationIntent(context: Context, identifierType: IdentifierType): Intent =
            Intent(context, VerificationActivity::class.java).putExtra("identifier_type", identifierType)
    }
}
