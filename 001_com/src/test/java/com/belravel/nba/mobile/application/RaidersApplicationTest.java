/*
 * Exercises the application object Robolectric creates from the manifest: SDK start-up, the
 * Chartbeat page-view and extras mapping, a push reaching the notification tray, and a screen view
 * queued in the SDK's SQLite queue and sent by SyncService. A mode-switcher config is put on
 * TestServer once before the class. LavaTesting.stop() clears the engagement SDK before the class
 * and after every test. Tests that depend on background work poll with waitFor instead of
 * asserting at once.
 */
package com.belravel.nba.mobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.melrarex.lavasdk.LavaTesting.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.NamedValue;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterPhoto;
import com.belravel.nba.mobile.launcher.LauncherActivity;
import com.belravel.nba.mobile.media.news.NewsData;
import com.facebook.FacebookSdk;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.LavaTesting;
import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.network.CommonRequest;
import com.melrarex.lavasdk.sync.SyncService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stub.server.TestServer;

/** The application as Robolectric starts it from the manifest, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RaidersApplicationTest {

    /** The engagement SDK's singletons outlive a test's Application: cleared after each test, as in a new process. */
    @After
    public void freshLavaSdk() {
        LavaTesting.stop();
    }

    @BeforeClass
    public static void modeSwitcherConfig() throws IOException {
        // Also clears singletons left by an earlier test class before the first test here starts.
        LavaTesting.stop();
        // The single mode configured here becomes the second entry of ModeManager's list, after
        // the built-in mode at index 0.
        TestServer.request("PUT", "/config/mode_switcher", "{\"modes\":[{\"appId\":\"raiders-venue\",\"appName\":\"Stadium\","
                + "\"baseUrl\":\"/api/\",\"cardsUrl\":\"/venue/cards/\",\"defaultMode\":false,\"switchable\":true}]}");
    }

    private static RaidersApplication app() {
        // The cast fails unless the manifest's application class is RaidersApplication.
        return (RaidersApplication) RuntimeEnvironment.getApplication();
    }

    private static List<String> chartbeat() {
        return ShadowLog.getLogsForTag("ChartbeatSDK").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void startUpInitialisesEverySdk() {
        assertTrue(FacebookSdk.isInitialized());
        waitFor(() -> ModeManager.getModes().size() == 2);
        assertEquals("raiders", ModeManager.getModes().get(0).appId);
        assertEquals("/venue/cards/", ModeManager.getModes().get(1).cardsUrl);
        // Exactly one log line each: these analytics SDKs start once per application.
        assertEquals(1, ShadowLog.getLogsForTag("Nielsen").size());
        assertEquals(1, ShadowLog.getLogsForTag("comScore").size());
        waitFor(() -> LSDK.Auth.isAnnonymousUserLoggedIn());
    }

    @Test
    public void pageViewsAndInteractionsReachChartbeat() {
        RaidersApplication app = app();
        Map<String, String> schedule = app.assembleExtras("Schedule");
        app.startPageView("Schedule", schedule);
        app.endPageView("Schedule", schedule);
        // A start logs the view, its empty author list and its section; the end logs the left
        // line, in that order.
        assertEquals(List.of("view /Schedule raiders:schedule:schedule:landing", "authors ", "sections schedule",
                "left /Schedule"), chartbeat());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        app.startPageView("Launcher", app.assembleExtras(new NamedValue("home", "Home")));
        // A down event at (10, 10) with times and meta state of 0; the interaction is logged
        // against the page view started just above.
        launcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("interaction on home for 10000@raiders.example", chartbeat().get(chartbeat().size() - 1));
    }

    @Test
    public void extrasTakeEachItemsTitleUrlPathSectionAndAuthor() {
        RaidersApplication app = app();
        MediaItem video = new MediaItem();
        video.title = "Highlights";
        video.chartbeatMediaUrl = Uri.parse("http://127.0.0.1/media/highlights.mp4");
        video.type = MediaItem.Type.VIDEO;
        // Map.equals needs the exact keys: a video has no author key, and the view id keeps only
        // the path of the media URL, dropping scheme and host.
        assertEquals(Map.of("CHARTBEAT_TITLE", "Highlights", "CHARTBEAT_VIEWID", "/media/highlights.mp4",
                "CHARTBEAT_SECTION", "VIDEOS"), app.assembleExtras(video));

        NewsData story = new NewsData();
        story.headline = "Win";
        story.author = "Sam";
        story.chartbeatStoryUrl = Uri.parse("http://127.0.0.1/news/win");
        assertEquals(Map.of("CHARTBEAT_TITLE", "Win", "CHARTBEAT_VIEWID", "/news/win", "CHARTBEAT_AUTHOR", "Sam",
                "CHARTBEAT_SECTION", "NEWS"), app.assembleExtras(story));

        CheerleaderRosterPhoto photo = new CheerleaderRosterPhoto();
        photo.name = "Ana";
        // With no URL there is no view id, and the title gains the gallery prefix.
        assertEquals(Map.of("CHARTBEAT_TITLE", "Gallery: Ana", "CHARTBEAT_SECTION", "PHOTOS"), app.assembleExtras(photo));
    }

    @Test
    public void aPushReachesTheLavaSdk() {
        RaidersApplication app = app();
        // setPackage keeps the broadcast inside the app; the message's title and body_content
        // become the notification's title and text.
        app.sendBroadcast(new Intent(BetterC2DMManager.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("lava_notification", "true")
                .putExtra("message", "{\"title\":\"Kickoff\",\"body_content\":\"Gates open\",\"show_overlay\":false}"));

        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification appears after asynchronous handling, so the test polls for it.
        waitFor(() -> !shadowOf(tray).getAllNotifications().isEmpty());
        Notification shown = shadowOf(tray).getAllNotifications().get(0);
        assertEquals("Kickoff", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gates open", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aScreenViewReachesTheServerWhenAYinzActivityResumes() {
        RaidersApplication app = app();
        // Waits for both a signed-in user and enabled analytics before the screen is opened.
        waitFor(() -> LSDK.Auth.isAnyUserLoggedIn() && LSDK.Analytics.isEnabled());
        MySQLiteHelper queue = MySQLiteHelper.getInstance(app);

        Robolectric.buildActivity(LauncherActivity.class).setup();

        // Read right after the screen resumes, before any sync has run.
        List<CommonRequest> queued = queue.getAllRequest();
        assertTrue(queued.stream().anyMatch(r -> String.valueOf(r.getJsonData()).contains("LauncherActivity")));
        // Only onCreate runs on the service built from the intent the app started; the queue is
        // then expected to empty.
        Robolectric.buildService(SyncService.class, shadowOf(app).getNextStartedService()).create();
        waitFor(() -> queue.getTotalRequestCount() == 0);
    }
}
