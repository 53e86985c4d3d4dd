/*
 * Exercises the SDK's push path under Robolectric. push wraps a JSON message in the push manager's
 * receive intent, tray reads what the shadow notification manager holds, and tap replays a
 * notification's content or delete intent into GCMAnalyticsReceiver and returns that intent. Tests
 * then read the activity or broadcast the receiver produced from the shadow application, and some
 * build that screen to check its views. Other tests cover the stored notification group, a
 * parceled layout and the full-screen link screen on their own.
 */
package com.melrarex.lavasdk.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.launcher.LauncherActivity;
import com.google.gson.Gson;
import com.melrarex.lavasdk.ad.ui.DynamicNotificationActivity;
import com.melrarex.lavasdk.ad.ui.FullScreenActivity;
import com.melrarex.lavasdk.ad.ui.GCMAdActivity;
import com.melrarex.lavasdk.gcm.notification.DynamicNotificationManager;
import com.melrarex.lavasdk.gcm.notification.LavaGCMBroadcastReceiver;
import com.melrarex.lavasdk.gcm.notification.NotificationListModel;
import com.melrarex.lavasdk.model.dynamicnotification.NotificationLayout;
import com.melrarex.lavasdk.model.dynamicnotification.StartupDependency;
import com.melrarex.lavasdk.sp.SPManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** Pushes from the app's push manager to the tray, the taps on them, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class LavaPushUiTest {

    /**
     * Assigned in setUp, because Robolectric gives each test a new application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test so push state from one test does not reach the next.
        com.melrarex.lavasdk.LavaTesting.resetPush();
    }

    private boolean push(String message) {
        // The lava_notification extra marks the push as the SDK's; without it onPushReceived
        // answers false, as the end of the first test shows.
        Intent push = new Intent(BetterC2DMManager.ACTION_RECEIVE).putExtra("lava_notification", "true").putExtra("message", message);
        // The answer says whether the SDK claimed the push, not whether anything was posted: the
        // silent push below is claimed yet adds nothing.
        return BetterC2DMManager.onPushReceived(app, push);
    }

    private List<Notification> tray() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps (or dismisses) the tray notification with this title: its broadcast reaches GCMAnalyticsReceiver as the system would deliver it. */
    private Intent tap(String title, boolean dismiss) {
        Notification n = null;
        // Keeps the last posted notification with a matching title; if none matches, n stays null
        // and the next line throws.
        for (Notification posted : tray()) if (title.equals(posted.extras.getString(Notification.EXTRA_TITLE))) n = posted;
        // The shadow PendingIntent exposes the intent it wraps, so the receiver gets exactly what
        // the tap or swipe would send.
        Intent sent = shadowOf(dismiss ? n.deleteIntent : n.contentIntent).getSavedIntent();
        new GCMAnalyticsReceiver().onReceive(app, sent);
        return sent;
    }

    @Test
    public void pushesAreRoutedByTheirFlagsToTheTray() {
        // show_overlay false still posts, because in_notification_center is not turned off.
        assertTrue(push("{\"title\":\"Kickoff\",\"body_content\":\"Gates open\",\"show_overlay\":false}"));
        assertEquals(1, tray().size());
        Notification n = tray().get(0);
        assertEquals("Kickoff", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gates open", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(n.contentIntent).isImmutable());

        // silent (both flags off): nothing posted; a push without the SDK's key is not its own
        assertTrue(push("{\"title\":\"Quiet\",\"in_notification_center\":false,\"show_overlay\":false}"));
        // Still one: the silent push is accepted but not posted.
        assertEquals(1, tray().size());
        assertFalse(BetterC2DMManager.onPushReceived(app, new Intent().putExtra("message", "{}")));
    }

    @Test
    public void tappingAPlainNotificationOpensTheAdOrTheApp() {
        // An image_url served by the test server and no show_overlay flag: the tap is expected to
        // open GCMAdActivity rather than the app.
        push("{\"title\":\"Halftime\",\"description\":\"Two for one\",\"image_url\":\"" + stub.server.TestServer.url() + "/Lava/ad.jpg\"}");
        Intent open = tap("Halftime", false);
        // The tap's broadcast carries a bundle under INTENT_IDENTIFIER whose MESSAGE_ID ties the
        // tap and the dismiss to one message.
        String messageId = open.getBundleExtra(LavaGCMBroadcastReceiver.INTENT_IDENTIFIER).getString("MESSAGE_ID");
        assertNotNull(messageId);
        // getNextStartedActivity removes the intent it returns, so each check consumes one launch.
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(GCMAdActivity.class.getName(), ad.getComponent().getClassName());
        // The ad screen receives the whole push JSON as a string, so the title is found inside it.
        assertTrue(ad.getStringExtra(GCMAdActivity.BUNDLE_DATA_STRING).contains("Halftime"));
        // the dismiss intent of the same notification carries the same id
        assertEquals(messageId, tap("Halftime", true).getBundleExtra(LavaGCMBroadcastReceiver.INTENT_IDENTIFIER).getString("MESSAGE_ID"));

        // the ad screen: an image-only ad builds its UI in the portrait re-creation
        ActivityController<GCMAdActivity> screen = Robolectric.buildActivity(GCMAdActivity.class, ad).setup();
        // The re-creation is where an image-only ad lays out its header and image; the video views
        // stay hidden.
        screen.recreate();
        assertEquals("Halftime", ((TextView) screen.get().findViewById(com.melrarex.lavasdk.R.id.tv_header)).getText().toString());
        assertTrue(screen.get().findViewById(com.melrarex.lavasdk.R.id.rlImageContainer).isShown());
        assertFalse(screen.get().findViewById(com.melrarex.lavasdk.R.id.vv_ad_fullscreen).isShown());
        assertFalse(screen.get().findViewById(com.melrarex.lavasdk.R.id.tv_loadingVideo).isShown());
        // a video ad shows the player
        GCMAdActivity video = Robolectric.buildActivity(GCMAdActivity.class, new Intent(app, GCMAdActivity.class).putExtra(
                GCMAdActivity.BUNDLE_DATA_STRING, "{\"title\":\"Replay\",\"video_url\":\"" + stub.server.TestServer.url() + "/Lava/clip.mp4\"}")).setup().get();
        // With a video_url the player is shown after the first setup, with no re-creation.
        assertTrue(video.findViewById(com.melrarex.lavasdk.R.id.vv_ad_fullscreen).isShown());

        // without an overlay the tap opens the app
        push("{\"title\":\"Score\",\"show_overlay\":false}");
        // show_overlay false sends the tap to the app's launcher activity instead of an ad screen.
        tap("Score", false);
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dynamicPushUsesCachedMetadataAndOpensItsScreen() {
        // Template promo, version 1, is cached first; the push names it by id and version in
        // meta_data_info, so the cached copy is used.
        DynamicNotificationManager.getInstance(app).saveDynamicNotification("{\"id\":\"promo\",\"meta_data\":{\"startup_dependencies\":[],"
                + "\"app_args\":[{\"arg_name\":\"title\",\"arg_type\":\"text\"}],\"constant\":{},\"version\":1}}");
        push("{\"title\":\"Raffle\",\"meta_data_info\":{\"id\":\"promo\",\"version\":1},\"url_type\":\"deep_link\",\"url\":\"raiders://tickets\"}");
        assertEquals(1, tray().size());
        tap("Raffle", false);
        // url_type deep_link makes the tap do two things: start the dynamic screen and send the
        // link as a broadcast.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicNotificationActivity.class.getName(), screen.getComponent().getClassName());
        assertNotNull(screen.getParcelableExtra(GCMAnalyticsReceiver.BUNDLE_DATA_DYNAMIC_NOTIFICATION));
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.getStringExtra(GCMAnalyticsReceiver.BUNDLE_DATA_NOTIFICATION_PAYLOAD).contains("Raffle"));
        // The deep-link broadcast is expected to be the latest one sent, so it is read from the
        // end of the list.
        Intent link = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.melrarex.lavasdk.DEEP_LINK_BROADCAST", link.getAction());
        assertEquals("raiders://tickets", link.getStringExtra("DEEP_LINK_URL"));
        // Building the screen from that intent checks only that setup completes without throwing.
        Robolectric.buildActivity(DynamicNotificationActivity.class, screen).setup();
    }

    @Test
    public void storedNotificationGroupKeepsEachMessagesContent() throws Exception {
        SPManager store = SPManager.getInstance(app);
        store.saveNotification(new JSONObject("{\"NODE_ID\":\"n1\",\"count\":3,\"data\":{\"title\":\"Kickoff\"}}"));
        // saveNotification answers the whole group, earlier messages first; the second save must
        // leave the first message's count and nested data intact.
        NotificationListModel group = store.saveNotification(new JSONObject("{\"NODE_ID\":\"n2\"}"));
        JSONObject first = group.getMessage().get(0);
        assertEquals(3, first.getInt("count"));
        assertEquals("Kickoff", first.getJSONObject("data").getString("title"));
        assertEquals("n2", group.getMessage().get(1).getString("NODE_ID"));
    }

    @Test
    public void layoutRestoredFromAParcelTakesItsStartupOperations() throws Exception {
        Parcel parcel = Parcel.obtain();
        // An empty layout is parceled and read back, so the object built by CREATOR is the one
        // that must accept startup operations.
        new NotificationLayout().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        NotificationLayout layout = NotificationLayout.CREATOR.createFromParcel(parcel);
        StartupDependency launch = new Gson().fromJson("{\"arg_dep_value\":\"launch\",\"arg_operation\":\"view\"}", StartupDependency.class);
        layout.updateStartupDependencies(Collections.singletonList(launch), new JSONObject());
        // Operations are grouped by arg_dep_value, giving one entry under launch.
        assertEquals(1, layout.getArgOperationList().get("launch").size());
    }

    @Test
    public void fullScreenLinkOpensInABrowserTab() {
        Intent intent = new Intent(app, FullScreenActivity.class).putExtra("view_type", "text").putExtra("url", "127.0.0.1:8080/page");
        FullScreenActivity screen = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8080/page", view.getDataString());
        // After handing the link to the browser, the screen finishes itself.
        assertTrue(screen.isFinishing());
    }
}
