/*
 * Robolectric tests of the presence-SDK sign-in screen, always reached through the launcher.
 * open() builds the launcher, clicks its ticket-login button and builds the activity from the
 * intent the launcher started. A consumer subscribed before each test and removed after it gathers
 * the events the app posts on the RxBus singleton into the events list. The tests check the SDK's
 * form inside the fragment container, the login flag in the SDK preference file, the sign-out
 * button, the SSO events, and that the analytics receiver logs an action exactly once after
 * sign-out reconfigures the SDK.
 */
package com.belravel.integrations.ticketmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belravel.common.android.bus.events.TMSSOLoginEvent;
import com.belravel.common.android.bus.events.TMSSOLogoutEvent;
import com.belravel.common.android.bus.events.TicketMasterLogOutEvent;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.launcher.LauncherActivity;
import com.belravel.nfl.raiders.R;
import com.ticketmaster.presencesdk.login.TMLoginApi.BackendName;
import com.ticketmaster.presencesdk.login.TokenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class TicketMasterPresLauncherActivityTest {

    private final List<Object> events = new ArrayList<>();
    /**
     * Kept in a field so subscribe and unsubscribe get the same object; two evaluations of
     * events::add may give different instances, and removal would then miss.
     */
    private final Consumer<Object> bus = events::add;

    @Before
    public void subscribe() {
        RxBus.getInstance().subscribe(bus);
    }

    @After
    public void unsubscribe() {
        RxBus.getInstance().unsubscribe(bus);
    }

    @Test
    public void opensFromTheLauncherAndConfiguresTheSdk() {
        ActivityController<TicketMasterPresLauncherActivity> controller = open();
        TicketMasterPresLauncherActivity activity = controller.get();

        // Before any login the form's title shows and the sign-out button is gone.
        assertEquals("Sign in to Raiders", ((TextView) sdkView(activity, "title")).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.signOutButtonPresence).getVisibility());
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcastSync(new Intent("com.ticketmaster.presencesdk.eventanalytic.action.TRANSFERINITIATED"));
        // The analytics receiver logs the action's name, which is read back through ShadowLog.
        assertTrue(ShadowLog.getLogsForTag("TMPresenceAnalyticsBroadcastReceiver").stream()
                .anyMatch(l -> l.msg.contains("TM_PRESENCE:TRANSFERINITIATED")));

        // re-created (rotation): the initializer is still there
        controller.recreate();
        // Lets the fragment work posted during re-creation run before the form is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(sdkView(controller.get(), "email"));
    }

    @Test
    public void aLoginStoresTheFlagShowsSignOutAndPostsTheSsoLogin() {
        TicketMasterPresLauncherActivity activity = open().get();
        signIn(activity);

        assertTrue(lavaPrefs(activity).getBoolean(TicketMasterPresLauncherActivity.PREFERENCE_IS_LOGGED_IN, false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signOutButtonPresence).getVisibility());
        TMSSOLoginEvent login = (TMSSOLoginEvent) events.stream().filter(e -> e instanceof TMSSOLoginEvent).findFirst().get();
        // The posted token must be the ARCHTICS backend's token from the SDK's TokenManager, not a
        // host token.
        assertEquals(TokenManager.getInstance(activity).getAccessToken(BackendName.ARCHTICS), login.token);
        assertFalse(login.isHostToken);
    }

    @Test
    public void memberInfoIsStoredAndALaterOpenPostsIt() {
        ActivityController<TicketMasterPresLauncherActivity> first = open();
        signIn(first.get());
        assertEquals("fan@example.com", first.get().getSharedPreferences(
                TicketMasterPresLauncherActivity.TM_SSO_PREFERENCES_FILE_NAME, 0).getString("email", null));
        // The first screen is torn down and the list emptied, so only events from the second open
        // are checked.
        first.pause().stop().destroy();
        events.clear();

        open();
        // A fresh screen posts the stored member details as a TMSSOEvent without a new login;
        // findFirst().get() fails the test if none was posted.
        TMSSOEvent sso = (TMSSOEvent) events.stream().filter(e -> e instanceof TMSSOEvent).findFirst().get();
        assertEquals("fan@example.com", sso.getEmail());
        assertEquals("Ada", sso.getFirstName());
        assertEquals("Lovelace", sso.getLastName());
    }

    @Test
    public void signOutResetsTheLoginAndPostsTheLogoutEvents() {
        TicketMasterPresLauncherActivity activity = open().get();
        signIn(activity);
        // Drops the login's events so the checks below see only what sign-out posts.
        events.clear();

        activity.findViewById(R.id.signOutButtonPresence).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(lavaPrefs(activity).getBoolean(TicketMasterPresLauncherActivity.PREFERENCE_IS_LOGGED_IN, true));
        assertEquals(View.GONE, activity.findViewById(R.id.signOutButtonPresence).getVisibility());
        assertTrue(events.stream().anyMatch(e -> e instanceof TicketMasterLogOutEvent));
        // TMLogoutEvent, like TMSSOEvent, is not imported and so comes from this test's own
        // package.
        assertTrue(events.stream().anyMatch(e -> e instanceof TMLogoutEvent));
        assertTrue(events.stream().anyMatch(e -> e instanceof TMSSOLogoutEvent));
        // The login form is back, showing that the SDK was set up again.
        assertNotNull(sdkView(activity, "email"));

        // the SDK was configured again: an analytics action still counts once
        ShadowLog.clear();
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcastSync(new Intent("com.ticketmaster.presencesdk.eventanalytic.action.TRANSFERINITIATED"));
        // Exactly one line: a second registration of the receiver after reconfiguring would log
        // the action twice.
        assertEquals(1, ShadowLog.getLogsForTag("TMPresenceAnalyticsBroadcastReceiver").stream()
                .filter(l -> l.msg.contains("TM_PRESENCE:TRANSFERINITIATED")).count());
    }

    /** Taps the launcher's ticket button and opens the screen it starts, once the SDK has answered. */
    private static ActivityController<TicketMasterPresLauncherActivity> open() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        LinearLayout parts = launcher.findViewById(R.id.launcher_parts);
        // Every Button whose text equals the ticket_login string is clicked, not only the first
        // one.
        for (int i = 0; i < parts.getChildCount(); i++) {
            View part = parts.getChildAt(i);
            if (part instanceof Button && ((Button) part).getText().toString().equals(launcher.getString(R.string.ticket_login))) {
                part.performClick();
            }
        }
        // The intent the launcher started is passed to the new activity, so it gets the same
        // action and extras.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ActivityController<TicketMasterPresLauncherActivity> controller =
                Robolectric.buildActivity(TicketMasterPresLauncherActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Signs in to the team account through the SDK's login form. */
    private static void signIn(TicketMasterPresLauncherActivity activity) {
        ((EditText) sdkView(activity, "email")).setText("fan@example.com");
        ((EditText) sdkView(activity, "password")).setText("secret");
        ((EditText) sdkView(activity, "first_name")).setText("Ada");
        ((EditText) sdkView(activity, "last_name")).setText("Lovelace");
        // The sign_in_archtics tag matches the ARCHTICS backend whose token the login test
        // expects; idling lets posted callbacks run.
        sdkView(activity, "sign_in_archtics").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View sdkView(TicketMasterPresLauncherActivity activity, String tag) {
        // The lookup is limited to the fragment container, where the SDK's views carry string tags
        // instead of ids.
        return activity.findViewById(R.id.ticketmaster_fragment_container).findViewWithTag(tag);
    }

    private static SharedPreferences lavaPrefs(TicketMasterPresLauncherActivity activity) {
        // Mode 0 is MODE_PRIVATE.
        return activity.getSharedPreferences(TicketMasterPresLauncherActivity.TM_LAVA_PREFERENCES_FILE_NAME, 0);
    }
}
