/*
 * Queues analytics events in memory and sends them to the analytics API in batches. logEvent()
 * turns an AnalyticsEvent into an AnalyticsEventRequest, adding the client id, a UTC timestamp,
 * the use case, the app name, the SDK and OS versions, and appends it to a shared static list.
 * flushEvents() later posts a snapshot of that list.
 */
package app.storage

import android.util.Log
import app.api.service.AnalyticsApi
import app.device.info.AppInfoManager
import app.device.info.DeviceInfoManager
import app.model.AnalyticsEvent
import app.model.SdkConfig2
import com.elvirex.verification.sdk.ClearSdk
import com.elvirex.verification.sdk.data.model.request.AnalyticsEventRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticsLogger @Inject constructor(
    private val analyticsApi: AnalyticsApi,
    private val buildInfoManager: AppInfoManager,
    private val deviceInfoManager: DeviceInfoManager,
    private val sdkConfig: SdkConfig2
) {

    fun logEvent(analyticsEvent: AnalyticsEvent){
        val clientId = sdkConfig.clientId
        val event = analyticsEvent.event
        // The timestamp is taken at log time, in UTC with milliseconds; Locale.US keeps the digits
        // independent of the device locale.
        val timestamp = Date().let { date ->
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US).run {
                timeZone = TimeZone.getTimeZone("UTC")
                format(date)
            }
        }
        val screen = analyticsEvent.screen
        val value = analyticsEvent.value
        val timeInMs = analyticsEvent.timeInterval
        val attempt = analyticsEvent.attempt
        val sdkType = sdkConfig.selectedUseCase?.toString() ?: "Not Applicable"
        val appName = buildInfoManager.appName
        val sdkVersion = "0.9.13"
        val osVersion = deviceInfoManager.osVersion

        val analyticsEventRequest = AnalyticsEventRequest(
            clientId = clientId,
            event = event,
            timeStamp = timestamp,
            screen = screen,
            value = value,
            timeInterval = timeInMs,
            attempt = attempt,
            useCase = sdkType,
            orgName = appName,
            sdkVersion = sdkVersion,
            osVersion = osVersion
        )

        // This only queues the request; nothing is sent until flushEvents() runs.
        ClearSdk.listOfEvents.add(analyticsEventRequest)
    }


    suspend fun flushEvents(){
        try{
            // Sends the queued events in one call; the ones the server took leave the list.
            val events = ClearSdk.listOfEvents.toList()
            if (analyticsApi.sendAnalyticsEvents(events).isSuccessful) {
                // Only the first events.size entries are removed, so events appended while the
                // request was in flight stay queued for the next flush.
                ClearSdk.listOfEvents.subList(0, events.size).clear()
            }


        }catch (e: Exception){
            // Exceptions are logged and swallowed, and the queue keeps every event for the next
            // call.
            Log.e("Analytics", "Failed to log events")

        }

    }


}
