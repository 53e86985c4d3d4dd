package com.elvirex.verification.sdk.ui.facecapture;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.belravel.nba.mobile.launcher.LauncherActivity;
import com.elvirex.face.capture.SelfieAnalytics;
import com.elvirex.face.capture.ui.main.viewmodel.ViewState;
import com.elvirex.verification.sdk.ClearEnvironment;
import com.elvirex.verification.sdk.ClearSdk;
import com.elvirex.verification.sdk.R;
import com.elvirex.verification.sdk.data.model.EmailFlowType;
import com.elvirex.verification.sdk.data.model.IdentifierType;
import com.elvirex.verification.sdk.data.model.VerificationResult;
import com.elvirex.verification.sdk.ui.VerificationActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stub.server.TestServer;

/** The verification SDK's jobs, through its host API and its screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class VerificationFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String clientId = "client-" + UUID.randomUUID();
    private VerificationActivity activity;

    @Before
    public void setUp() {

        TestServer.url();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void launcherStartsVerificationAndShowsTheResult() throws Exception {
        String email = member("active", true);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        ShadowActivity shadowLauncher = shadowOf(launcher.get());
        Button verify = launcher.get().findViewById(R.id.verification_button);
        assertEquals("Verify identity", verify.getText().toString());
        verify.performClick();
        Intent started = shadowLauncher.getNextStartedActivityForResult().intent;
        assertEquals(VerificationActivity.class.getName(), started.getComponent().getClassName());

        activity = Robolectric.buildActivity(VerificationActivity.class, started).setup().get();
        waitFor(() -> at(R.id.email_fragment));
        ((TextView) activity.findViewById(R.id.email_field)).setText(email);
        activity.findViewById(R.id.continue_button).performClick();
        waitFor(() -> at(R.id.terms_fragment));
        activity.findViewById(R.id.get_started_button).performClick();
        waitFor(() -> at(R.id.face_capture_fragment));
        supplyPicture();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        VerificationResult verified = data.getParcelableExtra(ClearSdk.EXTRA_VERIFICATION_RESULT);
        assertTrue(verified.getAuthCode().startsWith("AUTH-" + verified.getMemberAsid()));
        shadowLauncher.receiveResult(started, Activity.RESULT_OK, data);
        TextView shown = (TextView) ((android.view.ViewGroup) launcher.get().findViewById(
                com.belravel.nfl.raiders.R.id.launcher_parts)).getChildAt(
                ((android.view.ViewGroup) launcher.get().findViewById(com.belravel.nfl.raiders.R.id.launcher_parts)).getChildCount() - 1);
        assertEquals("Verified: " + verified.getAuthCode() + " (" + verified.getMemberAsid() + ")", shown.getText().toString());
    }

    // ---- helpers

    private void start(IdentifierType type) {
        ClearSdk.initialize(app, clientId, "key", "device-key", ClearEnvironment.INTEGRATION);
        activity = Robolectric.buildActivity(VerificationActivity.class,
                ClearSdk.createIdentityVerificationIntent(app, type)).setup().get();
    }

    private NavHostFragment host() {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private boolean at(int destination) {
        return host().getNavController().getCurrentDestination().getId() == destination
                && screen() != null && screen().getView() != null;
    }

    private Fragment screen() {
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Hands the capture screen a picture the way the capture module does. */
    private void supplyPicture() {
        Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ((FaceCaptureFragment) screen()).handleViewState(new ViewState.PictureConfirmed(picture,
                new SelfieAnalytics("", "", "", "", "", "", "", "", "", "")));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Sets up a member on the stand-in server and returns its email. */
    private String member(String status, boolean consentGiven) throws Exception {
        String email = UUID.randomUUID() + "@example.com";
        post("/verification/members", "{\"email\":\"" + email + "\",\"status\":\"" + status
                + "\",\"consentGiven\":" + consentGiven + "}");
        return email;
    }

    private static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
