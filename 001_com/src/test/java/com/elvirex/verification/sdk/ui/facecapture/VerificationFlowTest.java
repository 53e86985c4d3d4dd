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

    @Test
    public void startRoutesEachIdentifierToItsScreen() throws Exception {
        start(new IdentifierType.Email("fan@example.com", EmailFlowType.STATIC));
        waitFor(() -> at(R.id.email_fragment));
        assertEquals("fan@example.com", ((TextView) activity.findViewById(R.id.email_field)).getText().toString());
        assertTrue(!((TextInputLayout) activity.findViewById(R.id.email_input_layout)).isEnabled());
        start(new IdentifierType.Email("fan@example.com", EmailFlowType.SUPPRESS));
        waitFor(() -> at(R.id.terms_fragment));
        start(new IdentifierType.MemberAsid("ASID-1"));
        waitFor(() -> at(R.id.terms_fragment));
    }

    @Test
    public void emailIsCheckedBeforeTheTerms() throws Exception {
        start(new IdentifierType.Email());
        waitFor(() -> at(R.id.email_fragment));
        TextView error = activity.findViewById(R.id.error_label);
        activity.findViewById(R.id.continue_button).performClick();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Please enter your email address.", error.getText().toString());
        ((TextView) activity.findViewById(R.id.email_field)).setText("fan@example");
        activity.findViewById(R.id.continue_button).performClick();
        waitFor(() -> error.getText().toString().equals("Please enter a valid email address."));
        ((TextView) activity.findViewById(R.id.email_field)).setText("fan@example.com");
        activity.findViewById(R.id.continue_button).performClick();
        waitFor(() -> at(R.id.terms_fragment));
    }

    @Test
    public void verifyButtonShowsItsUseCaseAndSendsIt() throws Exception {
        ClearSdk.initialize(app, clientId, "key", "device-key", ClearEnvironment.INTEGRATION);
        com.elvirex.verification.sdk.ui.VerificationView view = new com.elvirex.verification.sdk.ui.VerificationView(app);
        List<String> clicks = new ArrayList<>();
        view.setOnButtonClickListener(() -> clicks.add("clicked"));
        view.setUseCase(com.elvirex.verification.sdk.data.model.VerificationUseCase.PAY_WITH);
        Button button = view.findViewById(R.id.verification_button);
        assertEquals("Pay with ID", button.getText().toString());
        assertEquals("Pay with ID button", button.getContentDescription().toString());
        button.performClick();
        assertEquals(1, clicks.size());
        activity = Robolectric.buildActivity(VerificationActivity.class,
                ClearSdk.createIdentityVerificationIntent(app, new IdentifierType.MemberAsid("ASID-2"))).setup().get();
        waitFor(() -> at(R.id.terms_fragment));
        activity.onBackPressed();
        waitFor(() -> sent(e -> e.get("event").getAsString().equals("SDK Closed")));
        assertTrue(sent(e -> e.get("useCase").getAsString().equals("Pay")));
    }

    @Test
    public void backAndCloseEndTheFlowAndFlushAnalytics() throws Exception {
        start(new IdentifierType.MemberAsid("ASID-3"));
        waitFor(() -> at(R.id.terms_fragment));
        activity.onBackPressed();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        String sent = events().toString();
        for (String event : new String[]{"SDK Initialized", "SDK Opened", "SDK Identifier Sent", "SDK Screen Viewed"}) {
            assertTrue(event, sent.contains(event));
        }
        assertTrue(sent(e -> e.get("event").getAsString().equals("SDK Closed")
                && e.get("screen").getAsString().equals("Terms and Conditions") && e.get("value").getAsString().equals("Back Button")));

        start(new IdentifierType.MemberAsid("ASID-3"));
        waitFor(() -> at(R.id.terms_fragment));
        shadowOf(activity).clickMenuItem(R.id.action_close);
        waitFor(activity::isFinishing);
        waitFor(() -> sent(e -> e.get("value").getAsString().equals("X")));
        int initialized = 0;
        for (JsonElement e : events()) {
            if (e.getAsJsonObject().get("event").getAsString().equals("SDK Initialized")) initialized++;
        }
        assertEquals("each event is sent once", 2, initialized);
    }

    @Test
    public void cameraRefusedLeadsToSettings() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        start(new IdentifierType.MemberAsid("ASID-4"));
        waitFor(() -> at(R.id.terms_fragment));
        activity.findViewById(R.id.get_started_button).performClick();
        shadowOf(getMainLooper()).idle();
        screen().onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> at(R.id.access_denied_fragment));
        activity.findViewById(R.id.go_to_settings_button).performClick();
        waitFor(activity::isFinishing);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertTrue(settings.getAction().startsWith("android.settings."));
    }

    @Test
    public void newMemberSharesDataAndConsents() throws Exception {
        capture(new IdentifierType.Email(member("active", false), EmailFlowType.SUPPRESS));
        waitFor(() -> at(R.id.share_data_fragment));
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.shared_data_types_list);
        assertEquals(3, list.getAdapter().getItemCount());
        activity.findViewById(R.id.agree_button).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        VerificationResult verified = shadowOf(activity).getResultIntent().getParcelableExtra(ClearSdk.EXTRA_VERIFICATION_RESULT);
        assertTrue(verified.getAuthCode().startsWith("AUTH-"));
    }

    @Test
    public void unknownMemberGetsTipsAndRetries() throws Exception {
        capture(new IdentifierType.Email("nobody@example.com", EmailFlowType.SUPPRESS));
        waitFor(() -> at(R.id.retry_fragment));
        assertEquals("Find an evenly lit place.", ((TextView) activity.findViewById(R.id.second_tip_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.first_tip_text).getVisibility());
        activity.findViewById(R.id.retry_button).performClick();
        waitFor(() -> at(R.id.terms_fragment));

        capture(new IdentifierType.Email("nobody@example.com", EmailFlowType.NORMAL));
        waitFor(() -> at(R.id.retry_fragment));
        assertEquals("Use the email address of your member account.",
                ((TextView) activity.findViewById(R.id.second_tip_text)).getText().toString());
        activity.findViewById(R.id.retry_button).performClick();
        waitFor(() -> at(R.id.email_fragment));
    }

    @Test
    public void lockedFailedAndServerErrorEachEndTheirWay() throws Exception {
        int[][] cases = {{R.id.locked_fragment, ClearSdk.RESULT_ACCOUNT_LOCKED},
                {R.id.assurance_failed_fragment, ClearSdk.RESULT_FAILED_ASSURANCE},
                {R.id.internal_error_fragment, Activity.RESULT_CANCELED}};
        String[] statuses = {"locked", "assurance_failed", "server_error"};
        for (int i = 0; i < cases.length; i++) {
            int destination = cases[i][0];
            capture(new IdentifierType.Email(member(statuses[i], false), EmailFlowType.SUPPRESS));
            waitFor(() -> at(destination));
            activity.findViewById(R.id.close_button).performClick();
            waitFor(activity::isFinishing);
            assertEquals(statuses[i], cases[i][1], shadowOf(activity).getResultCode());
        }
    }

    // ---- helpers

    /** Starts the flow for an identifier that skips the email screen, and takes the picture. */
    private void capture(IdentifierType type) throws Exception {
        start(type);
        if (type instanceof IdentifierType.Email && ((IdentifierType.Email) type).getFlowType() == EmailFlowType.NORMAL) {
            waitFor(() -> at(R.id.email_fragment));
            ((TextView) activity.findViewById(R.id.email_field)).setText(((IdentifierType.Email) type).getEmail());
            activity.findViewById(R.id.continue_button).performClick();
        }
        waitFor(() -> at(R.id.terms_fragment));
        activity.findViewById(R.id.get_started_button).performClick();
        waitFor(() -> at(R.id.face_capture_fragment));
        supplyPicture();
    }

    private boolean sent(java.util.function.Predicate<com.google.gson.JsonObject> test) {
        for (JsonElement e : events()) {
            if (test.test(e.getAsJsonObject())) return true;
        }
        return false;
    }

    private JsonArray events() {

        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "/verification/events?clientId=" + clientId).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }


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
