/*
 * Runs the other LSDK modules against the server under stub.server. These cover the push token on
 * the device record, analytics queued in the database and sent by SyncService, regions and areas
 * with their enter and exit reports, the content dialog and its web page, the debug screen, and a
 * few local getters and setters. Asynchronous outcomes are checked with waitFor polling or
 * Reply.await. Activities and services the SDK starts are taken from Robolectric's shadows as
 * intents and then built by the test.
 */
package com.melrarex.lavasdk;

import static com.melrarex.lavasdk.LavaTesting.keep;
import static com.melrarex.lavasdk.LavaTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melrarex.lavasdk.LavaTesting.Reply;
import com.melrarex.lavasdk.analytics.AnalyticsManager;
import com.melrarex.lavasdk.auth.LavaDebugActivity;
import com.melrarex.lavasdk.builder.area.AreaEnterOrExitBuilder;
import com.melrarex.lavasdk.contentrequest.ContentRequestActivity;
import com.melrarex.lavasdk.contentrequest.RequestContentUiListener.ContentUiAction;
import com.melrarex.lavasdk.contentrequest.WebViewActivity;
import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.sync.SyncService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.LavaApi;

/** Device record, analytics, areas, content screens, the debug screen and the small local calls. */
@RunWith(RobolectricTestRunner.class)
public class LavaFeaturesTest {

    /**
     * Stops the SDK once all tests in this class are done.
     */
    @AfterClass
    public static void leaveTheSdkUnstarted() {
        LavaTesting.stop();
    }

    @Test
    public void pushTokenReachesTheDeviceRecord() {
        LavaTesting.start();
        LSDK.Notification.updateNotificationToken(RuntimeEnvironment.getApplication(), "push-token-1");
        // The token is readable locally straight away, but it reaches the server's device record
        // later, hence the polling.
        assertEquals("push-token-1", LSDK.Notification.getSavedGcmToken());
        waitFor(() -> "push-token-1".equals(LavaApi.deviceField(LSDK.Auth.getInternalId(), "notification_token")));
    }

    @Test
    public void analyticsEventsAreQueuedAndSentBySyncService() {
        LavaTesting.start();
        MySQLiteHelper queue = MySQLiteHelper.getInstance(RuntimeEnvironment.getApplication());
        // The count is measured relative to its starting value, so rows left by earlier tests do
        // not matter. The two tracking calls add exactly two rows.
        long before = queue.getTotalRequestCount();
        LSDK.Analytics.trackEvents("Home", AnalyticsManager.Action.VIEW_SCREEN);
        LSDK.Analytics.trackLog("Error", "boom");
        assertEquals(before + 2, queue.getTotalRequestCount());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        // Robolectric records the service start but does not run it, so the test creates the
        // service from the recorded intent and waits for the queue to drain to zero.
        Robolectric.buildService(SyncService.class, started).create();
        waitFor(() -> queue.getTotalRequestCount() == 0);

        LSDK.Analytics.setEnabled(false);
        // With analytics disabled, the screen event adds no row. Analytics is switched back on so
        // later tests see it enabled.
        LSDK.Analytics.trackScreen("Off");
        assertEquals(0, queue.getTotalRequestCount());
        LSDK.Analytics.setEnabled(true);
    }

    @Test
    public void areasAreFetchedAndPresenceReported() {
        LavaTesting.start();
        LSDK.Region.getAndRefreshGeoFenceList();
        // The server returns two regions, and the first is "Stadium" with radius 400. Enabling
        // areas then fills the stored areas with two entries.
        waitFor(() -> LSDK.Region.getStoredRegions() != null && LSDK.Region.getStoredRegions().size() == 2);
        assertEquals(400, LSDK.Region.getStoredRegions().get(0).getRegionResource().getRadius(), 0);
        LSDK.Area.setEnabled(true);
        waitFor(() -> LSDK.Area.getStoredArea() != null && LSDK.Area.getStoredArea().size() == 2);
        assertEquals("Stadium", LSDK.Region.getStoredRegions().get(0).getRegionName());

        Reply enter = new Reply();
        LSDK.Area.enter("area-stadium", "Stadium", "region", keep((ok, code, msg) -> enter.set(ok, code, msg)));
        assertTrue(enter.await().text, enter.ok);
        Reply unknown = new Reply();
        LSDK.Area.exit("area-moon", "Moon", "region", keep((ok, code, msg) -> unknown.set(ok, code, msg)));
        // Exiting an area the server does not know gives 404, while the known stadium area
        // succeeds.
        assertEquals(404, unknown.await().code);
        Reply beacon = new Reply();
        LSDK.Beacon.beaconEnterRequest(LSDK.Area.getAreaEnterOrExitBuilder().setAreaId("area-practice")
                        .setAreaType(AreaEnterOrExitBuilder.AreaType.IBEACON).setInternalId(LSDK.Auth.getInternalId()).build(),
                keep((ok, code, msg) -> beacon.set(ok, code, msg)));
        assertTrue(beacon.await().text, beacon.ok);

        AreaEnterOrExitBuilder fence = LSDK.Area.getAreaEnterOrExitBuilder().setAreaId("area-practice")
                .setmAreaName("Practice facility").setAreaType(AreaEnterOrExitBuilder.AreaType.REGION)
                .setInternalId(LSDK.Auth.getInternalId());
        // A region entry with isEnter true lists the region as currently entered and sets its flag
        // to 1.
        fence.setIsEnter(true);
        LSDK.Region.regionStatusChange(fence);
        assertEquals("area-practice", LSDK.Region.getCurrentEnteredRegions().get(0).getRegionId());
        assertEquals(1, LSDK.Region.getRegionFlag("area-practice"));
    }

    @Test
    @Config(qualifiers = "ldpi") // a screen density below 1 sizes the dialog's text too
    public void contentIsShownAndItsButtonOpensThePage() {
        LavaTesting.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<ContentUiAction> actions = new ArrayList<>();
        // The first UI action reported is DIALOG_SHOWN. The dialog activity is then built from the
        // intent the host started.
        LSDK.Content.requestContent(host, LSDK.Content.getRequestContentBuilder().setRequestContentId("welcome").build(),
                keep(actions::add));
        waitFor(() -> !actions.isEmpty());
        assertEquals(ContentUiAction.DIALOG_SHOWN, actions.get(0));
        Intent dialog = shadowOf(host).getNextStartedActivity();
        ContentRequestActivity screen = Robolectric.buildActivity(ContentRequestActivity.class, dialog).setup().get();
        assertEquals("Welcome to the season", ((TextView) screen.findViewById(R.id.tv_header)).getText().toString());
        // The left button opens WebViewActivity, which must build without error from the intent it
        // was given.
        screen.findViewById(R.id.bt_left).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(WebViewActivity.class, page).setup().get());

        Reply personal = new Reply();
        Map<String, String> params = new HashMap<>();
        params.put("frameId", "welcome");
        // The personalized content body for frame "welcome" must contain "Hi fan".
        LSDK.ContentRequest.getPersonalizedContent(params, keep((ok, code, msg, body) -> personal.set(ok, code, body)));
        assertTrue(personal.await().text, personal.text.contains("Hi fan"));
    }

    @Test
    public void debugScreenReachesTheServerAndShowsTheSession() {
        LavaTesting.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LSDK.Auth.showDebugInfo(host);
        Intent debug = shadowOf(host).getNextStartedActivity();
        LavaDebugActivity screen = Robolectric.buildActivity(LavaDebugActivity.class, debug).setup().get();
        TextView info = screen.findViewById(R.id.tvDebugInfo);
        // The debug text fills in after a server round trip, so the test polls until it contains
        // the internal id.
        waitFor(() -> info.getText().toString().contains(LSDK.Auth.getInternalId()));
    }

    @Test
    public void smallLocalCalls() {
        LavaTesting.start();
        assertNotNull(LSDK.Ad.getSavedAdId().getId());
        assertTrue(LSDK.Analytics.isEnabled());
        // The timeout set here must read back unchanged. The log calls at the end are only
        // required not to throw.
        LSDK.Analytics.setSessionContinueTimeout(7);
        assertEquals(7, LSDK.Analytics.getSessionContinueTimeout());
        assertTrue(LSDK.SdkConfig.getConfig().getAnalytics().getEnabled());
        LSDK.DeepLink.registerDeepLinkReceiver(Activity.class);
        assertEquals(Activity.class, LSDK.DeepLink.getDeepLinkRegisteredClass());
        LSDK.Log.enableDebugLog();
        LSDK.Log.disableCriticalLog();
    }
}
