/*
 * Drives the verification SDK end to end under Robolectric. Each test initializes the SDK with
 * this instance's client id and builds VerificationActivity from the intent the SDK creates. It
 * then walks the navigation graph by clicking buttons and polling which destination is current.
 * The capture screen is either handed a finished picture through handleViewState, or shown drawn
 * faces through FaceImages so its live checks run. Outcomes are read from the activity's result
 * code, its parcelled VerificationResult, and the analytics events TestServer recorded for the
 * client id.
 */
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
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.capture.flow.TermsViewModel;
import com.belravel.nba.mobile.launcher.LauncherActivity;
import com.elvirex.face.capture.FaceImages;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stub.server.TestServer;

/**
 * The verification SDK's jobs, through its host API and its screens, against the stand-in server; the capture
 * screen in front of the file camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class VerificationFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test gets its own id. events() queries by
     * this id, so it sees only what the current test sent.
     */
    private final String clientId = "client-" + UUID.randomUUID();
    /**
     * Every start call replaces this activity. Helpers such as at, screen, expect and
     * supplyPicture always act on the most recently built one.
     */
    private VerificationActivity activity;

    @Before
    public void setUp() {
        // Called first, with its result unused, so the server is ready before any test uses it.
        TestServer.url();
        FaceImages.INSTANCE.startMlKit();
        // Camera access is granted for every test; cameraRefusedLeadsToSettings denies it again
        // for itself.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // System properties are process-wide. Clearing the three that tests set keeps one test's
        // timeout or valid-area setting out of the next test.
        System.clearProperty("camera.image");
        System.clearProperty("verification.captureTimeout");
        System.clearProperty("verification.validArea");
    }

    @Test
    public void launcherStartsVerificationAndShowsTheResult() throws Exception {
        // The member is active and has already consented, so after capture the flow ends with
        // RESULT_OK instead of stopping at the share-data screen that
        // newMemberSharesDataAndConsents reaches.
        String email = member("active", true);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        ShadowActivity shadowLauncher = shadowOf(launcher.get());
        Button verify = launcher.get().findViewById(R.id.verification_button);
        assertEquals("Verify identity", verify.getText().toString());
        verify.performClick();
        // The launcher starts verification for a result. The intent is therefore taken from the
        // started-for-result queue, and the same intent is later passed back through
        // receiveResult.
        Intent started = shadowLauncher.getNextStartedActivityForResult().intent;
        assertEquals(VerificationActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric does not start the next activity itself. The test builds it from the
        // captured intent, so the activity gets exactly the extras the launcher put there.
        activity = Robolectric.buildActivity(VerificationActivity.class, started).setup().get();
        waitFor(() -> at(R.id.email_fragment));
        ((TextView) activity.findViewById(R.id.email_field)).setText(email);
        activity.findViewById(R.id.continue_button).performClick();
        waitFor(() -> at(R.id.terms_fragment));
        activity.findViewById(R.id.get_started_button).performClick();
        waitFor(() -> at(R.id.face_capture_fragment));
        // Skips the live camera by giving the capture screen a confirmed picture directly.
        supplyPicture();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        VerificationResult verified = data.getParcelableExtra(ClearSdk.EXTRA_VERIFICATION_RESULT);
        assertTrue(verified.getAuthCode().startsWith("AUTH-" + verified.getMemberAsid()));
        // Delivers the result to the launcher the way onActivityResult would; this is expected to
        // append a line to launcher_parts.
        shadowLauncher.receiveResult(started, Activity.RESULT_OK, data);
        // The line the result added is the newest child of launcher_parts, so the child at index
        // childCount - 1 is read.
        TextView shown = (TextView) ((android.view.ViewGroup) launcher.get().findViewById(
                com.belravel.nfl.raiders.R.id.launcher_parts)).getChildAt(
                ((android.view.ViewGroup) launcher.get().findViewById(com.belravel.nfl.raiders.R.id.launcher_parts)).getChildCount() - 1);
        assertEquals("Verified: " + verified.getAuthCode() + " (" + verified.getMemberAsid() + ")", shown.getText().toString());
    }

    @Test
    public void startRoutesEachIdentifierToItsScreen() throws Exception {
        // The three identifier kinds route differently. STATIC shows the email screen prefilled
        // and locked. SUPPRESS goes straight to the terms. A member ASID skips the email screen as
        // well.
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
        // The no-argument Email identifier opens the email screen with an empty field, so the
        // first click on continue meets an empty address.
        start(new IdentifierType.Email());
        waitFor(() -> at(R.id.email_fragment));
        TextView error = activity.findViewById(R.id.error_label);
        activity.findViewById(R.id.continue_button).performClick();
        // The error appears after the click has been handled, so the test waits for the label to
        // become visible before reading its text.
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
        // Initialized before the view is built, the same way start does before each activity.
        ClearSdk.initialize(app, clientId, "key", "device-key", ClearEnvironment.INTEGRATION);
        com.elvirex.verification.sdk.ui.VerificationView view = new com.elvirex.verification.sdk.ui.VerificationView(app);
        List<String> clicks = new ArrayList<>();
        view.setOnButtonClickListener(() -> clicks.add("clicked"));
        // PAY_WITH sets both the visible text and the content description. The click reaches the
        // listener once, recorded in clicks.
        view.setUseCase(com.elvirex.verification.sdk.data.model.VerificationUseCase.PAY_WITH);
        Button button = view.findViewById(R.id.verification_button);
        assertEquals("Pay with ID", button.getText().toString());
        assertEquals("Pay with ID button", button.getContentDescription().toString());
        button.performClick();
        assertEquals(1, clicks.size());
        // The flow is opened after setUseCase. Its analytics are expected to carry the use case as
        // "Pay".
        activity = Robolectric.buildActivity(VerificationActivity.class,
                ClearSdk.createIdentityVerificationIntent(app, new IdentifierType.MemberAsid("ASID-2"))).setup().get();
        waitFor(() -> at(R.id.terms_fragment));
        activity.onBackPressed();
        // Events arrive at the server asynchronously, so the close event is polled for before the
        // use-case check reads the list.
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
        // The whole event array as one string; each expected event name is checked only as a
        // substring.
        String sent = events().toString();
        for (String event : new String[]{"SDK Initialized", "SDK Opened", "SDK Identifier Sent", "SDK Screen Viewed"}) {
            assertTrue(event, sent.contains(event));
        }
        // A close event records the screen it happened on and how it happened: "Back Button" here,
        // and "X" for the menu close below.
        assertTrue(sent(e -> e.get("event").getAsString().equals("SDK Closed")
                && e.get("screen").getAsString().equals("Terms and Conditions") && e.get("value").getAsString().equals("Back Button")));

        // A second run with the same client id, so its events are added on the server to those of
        // the first run.
        start(new IdentifierType.MemberAsid("ASID-3"));
        waitFor(() -> at(R.id.terms_fragment));
        shadowOf(activity).clickMenuItem(R.id.action_close);
        waitFor(activity::isFinishing);
        // The activity reports isFinishing before the X event necessarily reaches the server, so
        // that event is awaited separately.
        waitFor(() -> sent(e -> e.get("value").getAsString().equals("X")));
        // start initializes once per run, so two runs must give exactly 2 SDK Initialized events;
        // a third would mean an event was sent twice.
        int initialized = 0;
        for (JsonElement e : events()) {
            if (e.getAsJsonObject().get("event").getAsString().equals("SDK Initialized")) initialized++;
        }
        assertEquals("each event is sent once", 2, initialized);
    }

    @Test
    public void cameraRefusedLeadsToSettings() throws Exception {
        // Overrides the grant from setUp for this test only.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        start(new IdentifierType.MemberAsid("ASID-4"));
        waitFor(() -> at(R.id.terms_fragment));
        activity.findViewById(R.id.get_started_button).performClick();
        // Lets the click's permission request happen before the test answers it.
        shadowOf(getMainLooper()).idle();
        // Robolectric shows no permission dialog, so the denial is passed straight to the current
        // screen, with request code 0.
        screen().onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> at(R.id.access_denied_fragment));
        activity.findViewById(R.id.go_to_settings_button).performClick();
        waitFor(activity::isFinishing);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Only the action prefix is checked, not which settings page is opened. The activity is
        // already finishing when this intent is read.
        assertTrue(settings.getAction().startsWith("android.settings."));
    }

    @Test
    public void newMemberSharesDataAndConsents() throws Exception {
        // A member without consent stops at the share-data screen after capture. It lists 3 data
        // types, and agreeing ends the flow with an auth code.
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
        // An unknown member fails. With SUPPRESS the person could not have changed the address, so
        // the tip is about lighting, the first tip is hidden, and retry returns to the terms.
        capture(new IdentifierType.Email("nobody@example.com", EmailFlowType.SUPPRESS));
        waitFor(() -> at(R.id.retry_fragment));
        assertEquals("Find an evenly lit place.", ((TextView) activity.findViewById(R.id.second_tip_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.first_tip_text).getVisibility());
        activity.findViewById(R.id.retry_button).performClick();
        waitFor(() -> at(R.id.terms_fragment));

        // With NORMAL the address was typed by the person, so the tip asks for the account's email
        // and retry returns to the email screen instead.
        capture(new IdentifierType.Email("nobody@example.com", EmailFlowType.NORMAL));
        waitFor(() -> at(R.id.retry_fragment));
        assertEquals("Use the email address of your member account.",
                ((TextView) activity.findViewById(R.id.second_tip_text)).getText().toString());
        activity.findViewById(R.id.retry_button).performClick();
        waitFor(() -> at(R.id.email_fragment));
    }

    @Test
    public void captureFailureBeforeAPictureRetriesAndReportsFailed() throws Exception {
        openCapture(new IdentifierType.MemberAsid("ASID-F"));
        // the detector fails before any picture is taken, as the capture module reports it
        ((FaceCaptureFragment) screen()).handleViewState(new ViewState.FailureResult(new IllegalStateException("no detector")));
        // A failure before any picture still leads to the retry screen. Once the flow ends with
        // back, it is reported as an authentication result of "Failed".
        waitFor(() -> at(R.id.retry_fragment));
        activity.findViewById(R.id.retry_button).performClick();
        waitFor(() -> at(R.id.terms_fragment));
        activity.onBackPressed();
        waitFor(() -> sent(e -> e.get("event").getAsString().equals("SDK Authentication Result")
                && e.get("value").getAsString().equals("Failed")));
    }

    @Test
    public void lockedFailedAndServerErrorEachEndTheirWay() throws Exception {
        // Each row pairs the screen a member status leads to with the result code its close button
        // must set. Rows line up by index with statuses, and server_error ends as RESULT_CANCELED
        // rather than a code of its own.
        int[][] cases = {{R.id.locked_fragment, ClearSdk.RESULT_ACCOUNT_LOCKED},
                {R.id.assurance_failed_fragment, ClearSdk.RESULT_FAILED_ASSURANCE},
                {R.id.internal_error_fragment, Activity.RESULT_CANCELED}};
        String[] statuses = {"locked", "assurance_failed", "server_error"};
        for (int i = 0; i < cases.length; i++) {
            // Copied into an effectively final local so the lambda below can capture it.
            int destination = cases[i][0];
            capture(new IdentifierType.Email(member(statuses[i], false), EmailFlowType.SUPPRESS));
            waitFor(() -> at(destination));
            activity.findViewById(R.id.close_button).performClick();
            waitFor(activity::isFinishing);
            // The status is the assertion message, so a failure names the case that broke.
            assertEquals(statuses[i], cases[i][1], shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void readyFaceIsTakenAndVerified() throws Exception {
        // A single face in full light that passes every check, so the screen takes the picture
        // itself and no supplyPicture is needed.
        show(1f, new FaceImages.Face(80, 110, 80, 100, 0, 36, 0, 38, 28));
        openCapture(new IdentifierType.Email(member("active", true), EmailFlowType.SUPPRESS));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        VerificationResult verified = shadowOf(activity).getResultIntent().getParcelableExtra(ClearSdk.EXTRA_VERIFICATION_RESULT);
        assertTrue(verified.getAuthCode().startsWith("AUTH-" + verified.getMemberAsid()));
        // the haptic pulse on ready
        assertTrue(shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getPattern().length > 0);
    }

    @Test
    public void eachPictureShowsItsMessage() throws Exception {
        // Switched on for this test only; tearDown clears it.
        System.setProperty("verification.validArea", "true");
        // Full light but no face.
        show(1f);
        openCapture(new IdentifierType.MemberAsid("ASID-S"));
        // Waits until the status label shows this message.
        expect(R.string.verification_sdk_face_capture_message_no_faces);
        // Two faces side by side.
        show(1f, new FaceImages.Face(10, 110, 80, 100, 0, 36, 0, 38, 28), new FaceImages.Face(150, 110, 80, 100, 0, 36, 0, 38, 28));
        expect(R.string.verification_sdk_face_capture_message_too_many_faces);
        // The ready face from readyFaceIsTakenAndVerified at 0.3 light, so only brightness fails.
        show(0.3f, new FaceImages.Face(80, 110, 80, 100, 0, 36, 0, 38, 28));
        expect(R.string.verification_sdk_face_capture_message_luminance);
        // A smaller face, giving the too-far message.
        show(1f, new FaceImages.Face(100, 134, 40, 50, 0, 18, 0, 18, 14));
        expect(R.string.verification_sdk_face_capture_message_too_far);
        // A larger face, giving the too-close message.
        show(1f, new FaceImages.Face(40, 60, 160, 200, 0, 72, 0, 76, 56));
        expect(R.string.verification_sdk_face_capture_message_too_close);
        // The ready face's size moved to the corner, so only its position fails.
        show(1f, new FaceImages.Face(0, 0, 80, 100, 0, 36, 0, 38, 28));
        expect(R.string.verification_sdk_message_face_position);
    }

    @Test
    public void captureTimeoutReturnsToTerms() throws Exception {
        // the server's capture timeout, in seconds
        System.setProperty("verification.captureTimeout", "2");
        // An empty frame never becomes ready, so the 2-second timeout expires well within
        // waitFor's limit and the flow returns to the terms.
        show(1f);
        openCapture(new IdentifierType.MemberAsid("ASID-T"));
        waitFor(() -> at(R.id.terms_fragment));
    }

    // ---- helpers

    /** Starts the flow for an identifier that skips the email screen, and takes the picture. */
    private void capture(IdentifierType type) throws Exception {
        openCapture(type);
        supplyPicture();
    }

    /** Starts the flow and goes on to the capture screen. */
    private void openCapture(IdentifierType type) throws Exception {
        start(type);
        // Only the NORMAL email flow stops at the email screen. The test types the identifier's
        // own address to pass it.
        if (type instanceof IdentifierType.Email && ((IdentifierType.Email) type).getFlowType() == EmailFlowType.NORMAL) {
            waitFor(() -> at(R.id.email_fragment));
            ((TextView) activity.findViewById(R.id.email_field)).setText(((IdentifierType.Email) type).getEmail());
            activity.findViewById(R.id.continue_button).performClick();
        }
        waitFor(() -> at(R.id.terms_fragment));
        // as a person would, starts once the terms screen has the server's capture config
        waitFor(() -> new ViewModelProvider(screen()).get(TermsViewModel.class).getFaceCaptureConfig() != null);
        activity.findViewById(R.id.get_started_button).performClick();
        waitFor(() -> at(R.id.face_capture_fragment));
    }

    /** Shows the file camera these faces drawn in this light. */
    private static void show(float light, FaceImages.Face... faces) {
        // draw renders the faces at the given light into one picture, and showToCamera makes that
        // picture the frame the file camera returns.
        FaceImages.INSTANCE.showToCamera(FaceImages.INSTANCE.draw(faces, light));
    }

    private void expect(int message) throws InterruptedException {
        TextView status = activity.findViewById(R.id.status_message);
        // contentEquals compares against whatever CharSequence type the TextView holds.
        waitFor(() -> app.getString(message).contentEquals(status.getText()));
    }

    /**
     * Fetches the events again on every call and is true once any event matches.
     */
    private boolean sent(java.util.function.Predicate<com.google.gson.JsonObject> test) {
        for (JsonElement e : events()) {
            if (test.test(e.getAsJsonObject())) return true;
        }
        return false;
    }

    private JsonArray events() {

        try {
            // Any failure, whether from the request, from parsing, or from an answer that is not
            // an array, surfaces as an unchecked IllegalStateException, so lambdas can call this.
            return JsonParser.parseString(TestServer.request("GET", "/verification/events?clientId=" + clientId, null)).getAsJsonArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }


    private void start(IdentifierType type) {
        // Runs on every start with the same client id. backAndCloseEndTheFlowAndFlushAnalytics
        // counts these as separate SDK Initialized events.
        ClearSdk.initialize(app, clientId, "key", "device-key", ClearEnvironment.INTEGRATION);
        activity = Robolectric.buildActivity(VerificationActivity.class,
                ClearSdk.createIdentityVerificationIntent(app, type)).setup().get();
    }

    private NavHostFragment host() {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private boolean at(int destination) {
        // The destination alone is not enough. The fragment must also exist with a view, or the
        // activity's findViewById could miss the new screen's widgets.
        return host().getNavController().getCurrentDestination().getId() == destination
                && screen() != null && screen().getView() != null;
    }

    private Fragment screen() {
        // The nav host's primary navigation fragment is the screen currently shown.
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Hands the capture screen a picture the way the capture module does. */
    private void supplyPicture() {
        // A plain 32 by 32 grey bitmap. SelfieAnalytics is given ten empty strings.
        Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ((FaceCaptureFragment) screen()).handleViewState(new ViewState.PictureConfirmed(picture,
                new SelfieAnalytics("", "", "", "", "", "", "", "", "", "")));
    }

    /**
     * Polls up to 1000 rounds. Each round moves the looper's clock 20 ms and sleeps 20 ms of real
     * time, so the limit is about 20 s of each. A final idle runs any work just posted, then the
     * test fails if the condition is still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // the looper's clock moves too: the capture's ready time runs on it
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Sets up a member on the stand-in server and returns its email. */
    private String member(String status, boolean consentGiven) throws Exception {
        // A random address for each call keeps members from clashing when tests share one server.
        String email = UUID.randomUUID() + "@example.com";
        // Hand-built JSON. The status and consent flag decide how the server answers later
        // verification for this email.
        TestServer.request("POST", "/verification/members", "{\"email\":\"" + email + "\",\"status\":\"" + status
                + "\",\"consentGiven\":" + consentGiven + "}");
        return email;
    }
}
