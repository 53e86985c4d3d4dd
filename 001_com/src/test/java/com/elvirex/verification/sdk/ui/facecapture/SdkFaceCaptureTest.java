package com.elvirex.verification.sdk.ui.facecapture;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.elvirex.face.capture.FaceImages;
import com.elvirex.verification.sdk.ClearEnvironment;
import com.elvirex.verification.sdk.ClearSdk;
import com.elvirex.verification.sdk.R;
import com.elvirex.verification.sdk.data.model.IdentifierType;
import com.elvirex.verification.sdk.data.model.VerificationResult;
import com.elvirex.verification.sdk.ui.VerificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stub.server.TestServer;

/** The SDK's capture screen in front of the file camera: a drawn face is taken, verified, and ends the flow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class SdkFaceCaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private VerificationActivity activity;

    @Before
    public void setUp() {
        TestServer.url();
        FaceImages.INSTANCE.startMlKit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        System.clearProperty("camera.image");
        System.clearProperty("verification.captureTimeout");
        System.clearProperty("verification.validArea");
    }

    @Test
    public void readyFaceIsTakenAndVerified() throws Exception {
        FaceImages.INSTANCE.showToCamera(FaceImages.INSTANCE.draw(
                new FaceImages.Face[]{new FaceImages.Face(80, 110, 80, 100, 0, 36, 0, 38, 28)}, 1f));
        String email = UUID.randomUUID() + "@example.com";
        post("{\"email\":\"" + email + "\",\"status\":\"active\",\"consentGiven\":true}");
        openCapture(new IdentifierType.Email(email, com.elvirex.verification.sdk.data.model.EmailFlowType.SUPPRESS));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        VerificationResult verified = shadowOf(activity).getResultIntent().getParcelableExtra(ClearSdk.EXTRA_VERIFICATION_RESULT);
        assertTrue(verified.getAuthCode().startsWith("AUTH-" + verified.getMemberAsid()));
        // the haptic pulse on ready
        assertTrue(shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getPattern().length > 0);
    }

    @Test
    public void eachPictureShowsItsMessage() throws Exception {
        System.setProperty("verification.validArea", "true");
        show(1f);
        openCapture(new IdentifierType.MemberAsid("ASID-S"));
        expect(R.string.verification_sdk_face_capture_message_no_faces);
        show(1f, new FaceImages.Face(10, 110, 80, 100, 0, 36, 0, 38, 28), new FaceImages.Face(150, 110, 80, 100, 0, 36, 0, 38, 28));
        expect(R.string.verification_sdk_face_capture_message_too_many_faces);
        show(0.3f, new FaceImages.Face(80, 110, 80, 100, 0, 36, 0, 38, 28));
        expect(R.string.verification_sdk_face_capture_message_luminance);
        show(1f, new FaceImages.Face(100, 134, 40, 50, 0, 18, 0, 18, 14));
        expect(R.string.verification_sdk_face_capture_message_too_far);
        show(1f, new FaceImages.Face(40, 60, 160, 200, 0, 72, 0, 76, 56));
        expect(R.string.verification_sdk_face_capture_message_too_close);
        show(1f, new FaceImages.Face(0, 0, 80, 100, 0, 36, 0, 38, 28));
        expect(R.string.verification_sdk_message_face_position);
    }

    @Test
    public void captureTimeoutReturnsToTerms() throws Exception {
        // the server's capture timeout, in seconds
        System.setProperty("verification.captureTimeout", "2");
        FaceImages.INSTANCE.showToCamera(FaceImages.INSTANCE.draw(new FaceImages.Face[0], 1f));
        openCapture(new IdentifierType.MemberAsid("ASID-T"));
        waitFor(() -> at(R.id.terms_fragment));
    }

    private void openCapture(IdentifierType type) throws Exception {
        ClearSdk.initialize(app, "client-" + UUID.randomUUID(), "key", "device-key", ClearEnvironment.INTEGRATION);
        activity = Robolectric.buildActivity(VerificationActivity.class,
                ClearSdk.createIdentityVerificationIntent(app, type)).setup().get();
        waitFor(() -> at(R.id.terms_fragment));
        activity.findViewById(R.id.get_started_button).performClick();
        waitFor(() -> at(R.id.face_capture_fragment));
    }

    private static void show(float light, FaceImages.Face... faces) {
        FaceImages.INSTANCE.showToCamera(FaceImages.INSTANCE.draw(faces, light));
    }

    private void expect(int message) throws InterruptedException {
        TextView status = activity.findViewById(R.id.status_message);
        waitFor(() -> app.getString(message).contentEquals(status.getText()));
    }

    private boolean at(int destination) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment screen = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return host.getNavController().getCurrentDestination().getId() == destination
                && screen != null && screen.getView() != null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static void post(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "/verification/members").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().readAllBytes();
    }
}
