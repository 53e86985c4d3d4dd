package app.capture.flow.permission

import app.base.BaseViewModel
import app.concurrent.DispatcherProvider
import app.storage.AnalyticsLogger
import javax.inject.Inject

/**
 * ViewModel for the Camera Access Denied screen.
 * 
 * Its dependencies are injected through the @Inject constructor.
 * 
 * @param dispatcherProvider Provides different dispatchers for coroutines
 * @param analyticsRepository Handles analytics event logging
 */
class CameraAccessDeniedViewModel @Inject constructor(
    val dispatcherProvider: DispatcherProvider,
    val analyticsRepository: AnalyticsLogger
) : BaseViewModel<Unit, CameraAccessState>() {


    /**
     * The name of the current screen used for analytics tracking.
     */
    override val screenName: String = "Camera Access Denied"

    /**
     * Get the analytics tracker instance.
     */
    override fun analyticsTracker(): AnalyticsLogger = analyticsRepository

    /**
     * Runs after screenName is initialized, because Kotlin runs initializers in declaration order.
     * The screen view is tracked once per view model instance.
     */
    init { 
        // Log the screen view analytics
        trackScreenView()
    }
}
