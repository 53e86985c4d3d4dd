/*
 * Supplies the analytics logger and a fixed screen name to CaptureBase and calls trackScreenView
 * once per instance, at construction.
 */
package app.sdk.consent.viewmodel

import app.concurrent.DispatcherProvider
import app.storage.AnalyticsLogger
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope

class SdkErrorViewModel @Inject constructor(
    val dispatcherProvider: DispatcherProvider,
    val analyticsRepository: AnalyticsLogger,
    @Named("global") val globalScope: CoroutineScope
) : CaptureBase() {

    val errorMessage = "Internal Error"
    override fun analyticsTracker() = analyticsRepository

    override fun screenName() = errorMessage

    /**
     * errorMessage is declared above this block, so it is already set when trackScreenView runs.
     */
    init {
        trackScreenView()
    }
}
