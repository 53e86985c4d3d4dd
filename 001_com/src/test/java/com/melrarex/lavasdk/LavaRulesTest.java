/*
 * Runs the SDK's request rules against the local TestServer through the public LSDK calls. An
 * expired token must be renewed and the call replayed, and failing answers must reach their
 * listener with ok false. Analytics events made while offline must be queued in the SQLite store
 * and sent once connectivity returns. Each test starts the SDK itself through LavaTesting, and the
 * class resets it after the last test.
 */
package com.melrarex.lavasdk;

import static com.melrarex.lavasdk.LavaTesting.keep;
import static com.melrarex.lavasdk.LavaTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrarex.lavasdk.LavaTesting.Reply;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.sync.SyncService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;

/** The rules the calls rest on: re-login and replay on 605, errors reaching listeners, the offline queue. */
@RunWith(RobolectricTestRunner.class)
public class LavaRulesTest {

    /**
     * Resets the SDK singletons after the last test, so the next test class begins with an
     * uninitialised SDK and its own Application.
     */
    @AfterClass
    public static void leaveTheSdkUnstarted() {
        LavaTesting.stop();
    }

    @Test
    public void expiredTokenLogsInAgainAndReplaysTheCall() throws Exception {
        LavaTesting.newUser();
        String oldToken = LSDK.Auth.getUserData().getToken();
        // The 1200 ms sleep is longer than the 1000 ms lifetime set next, so the token newUser
        // obtained is already older than that lifetime when the profile request is made.
        Thread.sleep(1200);
        System.setProperty("stub.lava.tokenTtlMs", "1000");
        try {
            Reply profile = new Reply();
            // keep holds the lambda strongly because the SDK holds listeners weakly. The profile
            // listener has no code argument, so 0 is stored and the profile lands in value.
            LSDK.Profile.getProfileData(keep((ok, msg, data) -> profile.set(ok, 0, msg, data)));
            assertTrue(profile.await().text, profile.ok);
        } finally {
            // Cleared in finally so a failed assertion does not leave the short lifetime in place
            // for later tests in the same JVM.
            System.clearProperty("stub.lava.tokenTtlMs");
        }
        // A different token shows the SDK logged in again by itself, with the credentials newUser
        // saved, before answering the profile call.
        assertNotEquals(oldToken, LSDK.Auth.getUserData().getToken());
    }

    @Test
    public void errorAnswersReachTheListener() {
        LavaTesting.start();
        Reply unknown = new Reply();
        // An address that was never registered must fail, and the test expects code 609 to reach
        // the listener.
        LSDK.Auth.login(LavaTesting.login("nobody@example.org", "x"), keep((ok, code, body) -> unknown.set(ok, code, body)));
        assertFalse(unknown.await().ok);
        assertEquals(609, unknown.code);

        // Replaces the CLIENT_ID that start() set to the server's host:port with loopback port 1.
        // The next request must fail, and that failure must still reach the listener.
        HashMap<String, String> unreachable = new HashMap<>();
        unreachable.put(NetworkConstants.Auth.CLIENT_ID, "127.0.0.1:1");
        LSDK.addParams(unreachable);
        Reply down = new Reply();
        LSDK.Auth.forgotPassword(LSDK.Auth.getForgotPasswordBuilder().setExternalId("fan@example.org").build(),
                keep((ok, code, msg) -> down.set(ok, code, msg)));
        assertFalse(down.await().ok);
    }

    @Test
    public void queuedEventsAreSentOnceTheNetworkIsBack() {
        LavaTesting.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        MySQLiteHelper queue = MySQLiteHelper.getInstance(app);
        // Reports the active network as a disconnected Wi-Fi one, so the tracked event is queued
        // instead of sent.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        LSDK.Analytics.trackEvents("Offline", "tap");
        // Tracking starts SyncService, but Robolectric only records the start. The test therefore
        // creates the service with that intent itself and idles the main looper so it runs.
        Robolectric.buildService(SyncService.class, shadowOf(app).getNextStartedService()).create();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Exactly one queued request is expected, the offline event.
        assertEquals(1, queue.getTotalRequestCount());

        // Restores the saved online NetworkInfo and broadcasts CONNECTIVITY_ACTION, which must
        // make the SDK start SyncService again.
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent sync = shadowOf(app).getNextStartedService();
        // The recorded start must be SyncService. Creating it sends the queue, and waitFor polls
        // until the count reaches 0 or its 20-second limit fails the test.
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(SyncService.class, sync).create();
        waitFor(() -> queue.getTotalRequestCount() == 0);
    }
}
