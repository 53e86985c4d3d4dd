/*
 * Tests StatusAnalyzer's ordered checks on Detections that wrap real ML Kit results for drawn
 * faces. status() supplies luminance, eye distance, mask probability and in-area defaults that
 * pass every check, so each case changes only what it tests. The stacked failures fix the order
 * NO_FACE, TOO_MANY_FACES, TOO_DARK, MASKED, SMILING, PITCH_OFF, YAW_OFF, ROLLED, TOO_FAR,
 * FACE_NOT_IN_VALID_AREA, with READY last. The thresholds pin each boundary between neighbouring
 * inputs, and config changes can lift a limit.
 */
package com.elvirex.face.capture

import com.elvirex.face.capture.FaceImages.Face
import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.face.config.FacePoseControls
import com.elvirex.face.capture.face.config.YawRange
import com.elvirex.face.capture.face.detector.FaceDetector
import com.elvirex.face.capture.face.detector.result.Detections
import com.elvirex.face.capture.face.status.FaceCaptureStatus
import com.elvirex.face.capture.face.status.FaceCaptureStatus.*
import com.elvirex.face.capture.face.status.StatusAnalyzer
import com.google.mlkit.vision.common.InputImage
import org.junit.Assert.assertEquals
import java.util.concurrent.Executors
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.mlkit.vision.face.Face as Found

/** The validation chain: which check wins when several fail, and where each threshold lies. */
@RunWith(RobolectricTestRunner::class)
class StatusChainTest {

    @Before
    fun startMlKit() = FaceImages.startMlKit()

    // the detector blocks, so it runs off the main thread as on the camera's
    private fun faces(vararg drawn: Face): List<Found> = Executors.newSingleThreadExecutor().submit<List<Found>> {
        // A new single-thread executor runs each detection; get() waits for the face list. The
        // drawn bitmap is passed with rotation 0.
        FaceDetector().detect(InputImage.fromBitmap(FaceImages.draw(*drawn), 0))
    }.get()

    /**
     * JUnit makes a new instance per test, so each lazy detection runs at most once per test and
     * only in tests that use it.
     */
    private val neutral by lazy { faces(Face()) }
    private val two by lazy { faces(Face(left = 10), Face(left = 150)) }
    private val smiling by lazy { faces(Face(mouthWidth = 52)) }
    private val yawed by lazy { faces(Face(eyeShift = 16)) } // 23.6 degrees

    /**
     * The defaults pass every check: luminance 150 is above the dark cut, eye ratio 0.158 is
     * inside the band, the face is in the area, and mask detection is off.
     */
    private fun status(
        faces: List<Found>, luminance: Int = 150, eyes: Float = 0.158f, inArea: Boolean = true,
        mask: Float = 0f, config: FaceDetectorConfig = FaceDetectorConfig(isMaskDetectionEnabled = false),
    ): FaceCaptureStatus = StatusAnalyzer(config).analyze(
        Detections(faces = faces, eyesDistance = eyes, luminance = luminance, maskProbability = mask, isFaceInValidArea = inArea)
    )

    @Test
    fun firstFailingCheckWins() {
        // With no face, the result is NO_FACE even though light, eye distance and area all fail
        // too.
        assertEquals(NO_FACE, status(emptyList(), luminance = 0, eyes = 0f, inArea = false))
        // Two faces at luminance 0 give TOO_MANY_FACES, so face count is checked before light.
        assertEquals(TOO_MANY_FACES, status(two, luminance = 0))
        assertEquals(TOO_DARK, status(smiling, luminance = 99))
        assertEquals(SMILING, status(faces(Face(mouthWidth = 52, eyeY = 14))))
        assertEquals(PITCH_OFF, status(faces(Face(eyeY = 14, eyeShift = 16))))
        assertEquals(YAW_OFF, status(faces(Face(eyeShift = 16, rightEyeRaise = 12))))
        assertEquals(ROLLED, status(faces(Face(rightEyeRaise = 12)), eyes = 0.1f))
        assertEquals(TOO_FAR, status(neutral, eyes = 0.1f, inArea = false))
        assertEquals(FACE_NOT_IN_VALID_AREA, status(neutral, inArea = false))
        assertEquals(READY, status(neutral))
    }

    @Test
    fun thresholds() {
        // 99 is too dark and 100 passes, so 100 is the lowest accepted luminance.
        assertEquals(listOf(TOO_DARK, READY), listOf(99, 100).map { status(neutral, luminance = it) })
        // The accepted eye ratio lies between 0.1455 and 0.1465 at its low end and between 0.1655
        // and 0.1665 at its high end.
        assertEquals(listOf(TOO_FAR, READY, READY, TOO_CLOSE),
            listOf(0.1455f, 0.1465f, 0.1655f, 0.1665f).map { status(neutral, eyes = it) })
        // Raising maxFaceCount to 2 lets two faces pass, and a smile limit of 1 lets the wide
        // mouth pass.
        assertEquals(READY, status(two, config = FaceDetectorConfig(FacePoseControls(maxFaceCount = 2), isMaskDetectionEnabled = false)))
        assertEquals(READY, status(smiling, config = FaceDetectorConfig(FacePoseControls(smileProbability = 1f), isMaskDetectionEnabled = false)))
        // yaw is cut to whole degrees before the comparison
        assertEquals(YAW_OFF, status(yawed))
        // Worked number: 23.6 degrees counts as 23, which a maxYaw of 23 accepts.
        assertEquals(READY, status(yawed, config = FaceDetectorConfig(FacePoseControls(yawRange = YawRange(maxYaw = 23f)), isMaskDetectionEnabled = false)))
    }

    @Test
    fun maskCheckRunsAfterLuminanceOnlyWhenEnabled() {
        val masked = FaceDetectorConfig(isMaskDetectionEnabled = true)
        // 0.89 passes and 0.9 already counts as masked.
        assertEquals(listOf(READY, MASKED), listOf(0.89f, 0.9f).map { status(neutral, mask = it, config = masked) })
        assertEquals(TOO_DARK, status(neutral, luminance = 50, mask = 0.95f, config = masked))
        // A masked, smiling face reports MASKED, so the mask check comes before the smile check.
        assertEquals(MASKED, status(smiling, mask = 0.95f, config = masked))
        // With the default config the mask check is off, so even 0.95 gives READY.
        assertEquals(READY, status(neutral, mask = 0.95f))
    }
}
