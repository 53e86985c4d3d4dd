/*
 * Runs the face-capture fragment end to end. FaceImages draws a picture and sets it as the camera
 * image through the camera.image property. A bare FragmentActivity with camera permission hosts a
 * CaptureScreen, which records every ViewState it is handed. waitFor advances the main looper and
 * real time until a condition on those states holds or ten seconds pass, and tearDown shuts the
 * activity down and clears the property for the next test.
 */
package com.elvirex.face.capture

import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import androidx.fragment.app.FragmentActivity
import com.elvirex.face.capture.FaceImages.Face
import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.status.FaceCaptureStatus
import com.elvirex.face.capture.integrations.PreviewIntervalResult
import com.elvirex.face.capture.ui.main.FaceCaptureFragment
import com.elvirex.face.capture.ui.main.viewmodel.ViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The face-capture screen (the module's fragment, shown with a preview) in front of the file camera. */
@RunWith(RobolectricTestRunner::class)
class FaceCaptureScreenTest {

    /**
     * Supplies only what the fragment asks for: its own PreviewView inside a FrameLayout, a
     * default detector config and no-op handlers for interval results and denied permission.
     */
    class CaptureScreen : FaceCaptureFragment() {
        /**
         * Grows by one entry per handleViewState call, in the order received. statuses() keeps
         * only the result statuses of ResultAvailable entries.
         */
        val states = mutableListOf<ViewState>()
        private lateinit var preview: PreviewView

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // The preview exists only once onCreateView has run, so providePreviewView called
            // earlier would throw on the uninitialised lateinit.
            preview = PreviewView(requireContext())
            return FrameLayout(requireContext()).apply { addView(preview) }
        }

        override fun providePreviewView() = preview
        override fun getFaceDetectorConfig() = FaceDetectorConfig()
        override fun handlePreviewIntervalResult(previewIntervalResult: PreviewIntervalResult) {}
        override fun handleViewState(viewState: ViewState) {
            states += viewState
        }

        override fun handlePermissionDenied() {}

        fun statuses() = states.filterIsInstance<ViewState.ResultAvailable>().map { it.result.resultStatus }
    }

    @Before
    fun startMlKit() = FaceImages.startMlKit()

    /**
     * The controller is kept so tearDown can pause, stop and destroy the activity. It stays null
     * when open was never called, hence the safe calls.
     */
    private var controller: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        controller = null
        System.clearProperty("camera.image")
    }

    private fun open(vararg faces: Face): CaptureScreen {
        // The picture is set as the camera image before the activity and fragment are built.
        FaceImages.showToCamera(FaceImages.draw(*faces))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { controller = it }.setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val screen = CaptureScreen()
        // commitNow adds the fragment synchronously, so its view exists when the screen is
        // returned.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen
    }

    private fun CaptureScreen.waitFor(condition: CaptureScreen.() -> Boolean) {
        // The deadline is 10000 ms of wall time. Each round moves the paused main looper 10 ms and
        // also sleeps 10 ms so work on other threads can progress.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // The condition is checked once more after the loop. On failure the message lists every
        // state, showing a ResultAvailable by its status.
        assertTrue("timed out; states: ${states.map { (it as? ViewState.ResultAvailable)?.result?.resultStatus ?: it }}", condition())
    }

    @Test
    fun readyFramesInARowTakeThePicture() {
        // The face sits 20 px right of the default left edge of 80.
        val screen = open(Face(left = 100))
        screen.waitFor { states.any { it is ViewState.PictureConfirmed } }
        // single() fails unless exactly one picture was confirmed.
        val picture = screen.states.filterIsInstance<ViewState.PictureConfirmed>().single()
        // The five results just before the picture must all be READY.
        assertTrue(screen.statuses().takeLast(5).all { it == FaceCaptureStatus.READY })
        // the capture is the camera's picture, at its size
        assertEquals(240 to 320, picture.bitmap.width to picture.bitmap.height)
        // The selfie analytics report the face count as the string "1".
        assertEquals("1", picture.selfieAnalytics.toMap()["Faces"])
    }
}
