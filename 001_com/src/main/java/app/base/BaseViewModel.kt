package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.AnalyticsEvent
import app.storage.AnalyticsLogger
import app.util.once.OneShot
import kotlinx.coroutines.launch

internal abstract class BaseViewModel<VS, VA> : ViewModel() {

    /**
     * Observers get read-only state and actions; only subclasses write through the mutable fields.
     */
    protected val mutableState = MutableLiveData<VS>()
    val state: LiveData<VS> = mutableState

    protected val mutableActions = MutableLiveData<OneShot<VA>>()
    val actions: LiveData<OneShot<VA>> = mutableActions

    internal abstract fun screenName(): String

    fun trackScreenView() {
        // Screens named "Not Applicable" are never tracked, and previousScreen is always sent as
        // that marker.
        if (screenName() != "Not Applicable") {
            // Logging runs in viewModelScope, so it is cancelled if the view model is cleared
            // first.
            viewModelScope.launch {
                analyticsTracker().logEvent(
                    AnalyticsEvent(
                        eventName = "SDK Screen Viewed",
                        screen = screenName(),
                        previousScreen = "Not Applicable"
                    )
                )
            }
        }
    }

    protected abstract fun analyticsTracker(): AnalyticsLogger
}
