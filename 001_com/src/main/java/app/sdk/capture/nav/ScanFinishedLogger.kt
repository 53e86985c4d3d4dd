/*
 * Logs a scan-finished event whose interval is the seconds since the view model's startDate;
 * startDate is dereferenced with !!, so it throws if it was never set.
 */
package app.sdk.capture.nav

import app.model.AnalyticsEvent

class ScanFinishedLogger(private val viewModel: FaceCaptureViewModel2) {
    fun log() {
        val timeInterval =
            viewModel.authenticationRepository.dateRepository.secondsSince(viewModel.authenticationRepository.startDate!!)
        viewModel.analyticsRepository.logEvent(
            AnalyticsEvent(
                "SDK Scan Finished",
                "Face Capture",
                "Not Applicable",
                timeInterval = timeInterval
            )
        )
    }
}
