package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.AnalyticsEvent
import app.storage.AnalyticsLogger
import app.util.once.OneShot
import kotlinx.coroutines.launch

abstract class BaseViewModel<VS, VA> : ViewModel() {

    /**
     * Observers get read-only state and actions; the screen and the flow's helpers write through the mutable fields.
     */
    val mutableState = MutableLiveData<VS>()
    val state: LiveData<VS> = mutableState

    val mutableActions = MutableLiveData<OneShot<VA>>()
    val actions: LiveData<OneShot<VA>> = mutableActions

    /** The screen's name, declared by each view model either as this property or as [screenName]. */
    open val screenName: String
        get() = screenName()

    internal open fun screenName(): String = screenName

    fun trackScreenView() {
        // Screens named "Not Applicable" are never tracked, and previousScreen is always sent as
        // that marker.
        if (screenName() != "Not Applicable") {
            // Logging runs in viewModelScope, so it is cancelled if the view model is cleared
            // first.
            viewModelScope.launch {
                analyticsTracker().logEvent(
                    AnalyticsEvent(
                        event = "SDK Screen Viewed",
                        screen = screenName(),
                        value = "Not Applicable"

                    )
                )
            }
        }
    }

    protected abstract fun analyticsTracker(): AnalyticsLogger
}
