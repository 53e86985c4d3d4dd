package app.capture.flow.permission

import app.model.AnalyticsEvent
import app.util.once.OneShot

/**
 * Helper class that handles the logic for the cameraSettingsTapped action.
 *
 * It logs analytics events when the user taps the settings button
 * and emits a CameraAccessState.Proceed to mutableActions.
 *
 * @property viewModel The CameraAccessDeniedViewModel instance that provides access to analytics and actions.
 * @param settingsSource The source of the camera settings tap event.
 */
class CameraSettingsTappedHandler(
    private val viewModel: CameraAccessDeniedViewModel,
    private val settingsSource: String
) {

    suspend fun handle() {

        // The screen comes from viewModel.screenName, so this event is tagged with that view
        // model's screen and not a fixed string.
        viewModel.analyticsRepository.logEvent(
            AnalyticsEvent(
                screen = viewModel.screenName,
                event = "SDK Camera Settings Tapped",
                value = settingsSource
            )
        )

        // Emitted only after the log call returns. Each tap emits a new OneShot.
        viewModel.mutableActions.value = OneShot(
            CameraAccessState.Proceed
        )
    }
}
