package com.elvirex.verification.sdk

import android.app.Application
import android.content.Context
import android.content.Intent
import app.component.AppComponent
import app.component.VerificationSdkComponent
import app.di.AuxModule
import app.di.CollectionsModule
import app.di.NetworkModule
import app.di.RepositoryModule
import app.di.SdkModule
import app.di.ServiceModule
import app.di.ViewModelModule
import app.model.PlayServices
import app.model.SdkConfig2
import app.model.AnalyticsEvent
import com.elvirex.verification.sdk.data.model.IdentifierType
import com.elvirex.verification.sdk.data.model.VerificationUseCase
import com.elvirex.verification.sdk.data.model.request.AnalyticsEventRequest
import com.elvirex.verification.sdk.ui.VerificationActivity
import dagger.internal.Preconditions
import kotlinx.coroutines.launch

/**
 * The ClearSdk object is responsible for initializing and managing the SDK for Clear Verification.
 */
object ClearSdk {
    /**
     * Intent extra key under which the verification result is stored.
     */
    const val EXTRA_VERIFICATION_RESULT = "verification_result"

    /**
     * Result code indicating that the user has failed identity assurance.
     */
    const val RESULT_FAILED_ASSURANCE = 2

    /**
     * Result code indicating that the account is locked.
     */
    const val RESULT_ACCOUNT_LOCKED = 3

    /**
     * The `appComponent` variable is an instance of the `AppComponent` class.
     * It is used to access and inject dependencies throughout the SDK.
     */
    internal lateinit var appComponent: AppComponent

    /**
     * Instance of the [SdkConfig2] class. It contains the configuration data for the environment,
     * API client credentials, and any associated verification keys.
     */
    private var sdkConfig: SdkConfig2? = null

    /**
     * The `listOfEvents` variable is a list of `AnalyticsEventRequest` objects.
     */
    internal val listOfEvents = mutableListOf<AnalyticsEventRequest>()

    /**
     * A boolean flag to enable/disable certificate pinning.
     */
    internal var CERT_PINNING = true

    /**
     * Initializes the SDK with the given [application], [clientId], [apiKey], [deviceVerificationKey],
     * and an optional [environment] parameter.
     * @param application The application context.
     * @param clientId The client ID.
     * @param apiKey The API key.
     * @param deviceVerificationKey The Device Verification Key for the given environment.
     * @param environment An enum value [ClearEnvironment] indicating the environment, either [ClearEnvironment.PRODUCTION] or [ClearEnvironment.INTEGRATION].
     * Defaults to [ClearEnvironment.INTEGRATION] if no value is provided.
     */
    @JvmStatic
    fun initialize(
        application: Application,
        clientId: String,
        apiKey: String,
        deviceVerificationKey: String,
        environment: ClearEnvironment = ClearEnvironment.INTEGRATION
    ) {
        // This must run first: appComponent is lateinit, and logSdkInitialized below reads it.
        // Calling initialize again builds a new component that replaces the old one.
        setupDagger(application)

        // Set initial verify button label here; it can be changed later
        // through saveVerificationViewButtonCopy
        val verifyButtonLabel = application.resources.getString(R.string.verification_sdk_verify_button_label)

        val playServices = PlayServices.create()

        // Until this assignment the config getter throws. Each call replaces the whole config, so
        // button copy saved earlier is reset to the resource label.
        sdkConfig = SdkConfig2(
            clientId,
            apiKey,
            deviceVerificationKey,
            verifyButtonLabel,
            environment,
            null,
            playServices
        )

        // Log SDK Initialized
        logSdkInitialized()
    }

    /**
     * Logs the SDK initialization event.
     */
    private fun logSdkInitialized() {
        // The event is logged in a launched coroutine, so initialize returns before the logging
        // finishes. The casts hold for the component that setupDagger builds.
        appComponent.let {
            (it as VerificationSdkComponent).coroutineScopeProvider.get().launch {
                (appComponent as VerificationSdkComponent).analyticsLoggerProvider.get()
                    .logEvent(AnalyticsEvent(
                        event = "SDK Initialized",
                        screen = "Not Applicable",
                        value = "Not Applicable"
                    ))
            }
        }
    }

    /**
     * Initializes and sets up Dagger for the application.
     * This method creates the VerificationSdkComponent using the given application instance.
     *
     * @param application The application instance used to initialize Dagger.
     */
    private fun setupDagger(application: Application) {
        // This throws NullPointerException if application is null, before any component is built.
        val checkedApplication = Preconditions.checkNotNull(application)
        Preconditions.checkBuilderRequirement(checkedApplication, Application::class.java)
        // This assignment is what later calls to appComponent depend on.
        appComponent = VerificationSdkComponent(
            ServiceModule(),
            ViewModelModule(),
            RepositoryModule(),
            NetworkModule(),
            CollectionsModule(),
            AuxModule(),
            SdkModule(),

            checkedApplication
        )
    }

    /**
     * Saves the Verification View button copy to the SDK configuration.
     * @param copyText The text to be saved as the Verification View button copy.
     */
    internal fun saveVerificationViewButtonCopy(copyText: String) {
        // Writing through config throws if initialize has not run, so this call cannot be made
        // before initialization.
        config.ctaCopy = copyText
    }

    /**
     * Unlike saveVerificationViewButtonCopy, this does nothing at all when the SDK has not been
     * initialized.
     */
    internal fun setUseCase(useCase: VerificationUseCase) {
        sdkConfig?.selectedUseCase = useCase
    }

    /**
     * Creates an intent for initiating the identity verification process.
     *
     * @param context Context
     * @param identifierType The IdentifierType is the way the user's are identified.
     * @return Intent that starts the Verification activity.
     */
    @JvmStatic
    fun createIdentityVerificationIntent(context: Context, identifierType: IdentifierType): Intent {
        // The SDK configuration is not read here, so this builds the intent even before
        // initialize.
        return VerificationActivity.createVerificationIntent(
            context,
            identifierType
        )
    }

    /**
     * Gets the SDK configuration.
     * @return SdkConfig instance.
     * @throws Exception if SDK has not been initialized.
     */
    internal val config: SdkConfig2
        get() = sdkConfig ?: throw Exception("SDK has not been initialized")
}
