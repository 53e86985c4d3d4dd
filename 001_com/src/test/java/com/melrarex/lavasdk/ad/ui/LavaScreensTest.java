/*
 * Launches the SDK's other screens the way the SDK starts them and checks what they show. These
 * are dynamic notification screens opened by tapping a posted push, the sponsor offer's question
 * and its orientation-driven re-creations, the advertising id lookup, and the video widget's close
 * button. Push singletons are reset before every test so they bind to that test's Application. The
 * dynamicPush helper stores notification metadata, delivers a push that refers to it and finds the
 * posted notification by title. It then replays that notification's tap through
 * GCMAnalyticsReceiver to get the screen intent.
 */
package com.melrarex.lavasdk.ad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.melrarex.lavasdk.gcm.GCMAnalyticsReceiver;
import com.melrarex.lavasdk.gcm.notification.DynamicNotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's other screens, each started as the SDK starts it. */
@RunWith(RobolectricTestRunner.class)
public class LavaScreensTest {

    /**
     * The current test's Application, taken in setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Drops the push singletons, which would otherwise keep the Application of the first test
        // that used them.
        com.melrarex.lavasdk.LavaTesting.resetPush();
    }

    /** A dynamic push with these app args, tapped in the tray: the screen intent it opens. */
    private Intent dynamicPush(String title, String appArgs) {
        // Saves metadata under id "form" and version 1, the same id and version the push below
        // refers to. Its app_args define the fields the screen builds.
        DynamicNotificationManager.getInstance(app).saveDynamicNotification("{\"id\":\"form\",\"meta_data\":{\"startup_dependencies\":[],"
                + "\"app_args\":" + appArgs + ",\"constant\":{},\"version\":1}}");
        // Delivers the push as BetterC2DMManager receives it. The title in its message is how the
        // posted notification is found next.
        BetterC2DMManager.onPushReceived(app, new Intent(BetterC2DMManager.ACTION_RECEIVE).putExtra("lava_notification", "true")
                .putExtra("message", "{\"title\":\"" + title + "\",\"meta_data_info\":{\"id\":\"form\",\"version\":1}}"));
        Notification n = null;
        // Scans every posted notification and keeps the last one whose title extra matches.
        for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (title.equals(posted.extras.getString(Notification.EXTRA_TITLE))) n = posted;
        }
        // The content intent is not sent. Its saved intent goes straight to GCMAnalyticsReceiver,
        // whose activity start Robolectric records and the next line returns.
        new GCMAnalyticsReceiver().onReceive(app, shadowOf(n.contentIntent).getSavedIntent());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void formDialogShowsItsFieldsAndAButtonClosesTheScreen() {
        // Two args: a text box whose display text becomes its hint, and a button labelled Enter.
        Intent intent = dynamicPush("Raffle", "[{\"arg_name\":\"city\",\"arg_type\":\"textBox\",\"arg_display_text\":\"Your city\"},"
                + "{\"arg_name\":\"enter\",\"arg_type\":\"button\",\"arg_display_text\":\"Enter\"}]");
        DynamicNotificationActivity screen = Robolectric.buildActivity(DynamicNotificationActivity.class, intent).setup().get();
        // Idling the main looper lets the dialog fragment be added before it is looked up by its
        // class name tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DynamicDialogFragment dialog = (DynamicDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(DynamicDialogFragment.class.getSimpleName());
        assertNotNull(dialog);
        LinearLayout form = dialog.getView().findViewById(com.melrarex.lavasdk.R.id.llMainContainer);
        // Child 1 of the container is the text box, and the last child is the row holding the
        // button.
        assertEquals("Your city", ((com.melrarex.generalutil.views.LVEditText) form.getChildAt(1)).getHint().toString());
        LinearLayout buttons = (LinearLayout) form.getChildAt(form.getChildCount() - 1);
        Button enter = (Button) buttons.getChildAt(0);
        assertEquals("Enter", enter.getText().toString());
        // Clicking the button must finish the whole activity, not just dismiss the dialog.
        enter.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
    @Test
    public void sponsorOfferAsksItsQuestionAndShowsTheChosenContent() {
        // A logged-in user is needed because the screen fetches the profile first.
        com.melrarex.lavasdk.LavaTesting.newUser();
        // Both contents are of type text with loopback port 1 URLs. The test only compares which
        // URL the WebView was given.
        Intent intent = new Intent(app, GCMSponsorOfferAdActivity.class).putExtra(GCMSponsorOfferAdActivity.BUNDLE_DATA_STRING,
                "{\"title\":\"Acme\",\"sponsor_name\":\"Acme\",\"question\":\"Want a hat?\",\"content1_type\":\"text\","
                        + "\"content1_url\":\"http://127.0.0.1:1/yes\",\"content2_type\":\"text\",\"content2_url\":\"http://127.0.0.1:1/no\"}");
        // the profile is fetched, then the question asks for portrait
        GCMSponsorOfferAdActivity first = Robolectric.buildActivity(GCMSponsorOfferAdActivity.class, intent).setup().get();
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT. The first instance only requests it and
        // is not used again.
        com.melrarex.lavasdk.LavaTesting.waitFor(() -> first.getRequestedOrientation() == 1);
        // the portrait re-creation asks; Yes turns to landscape
        org.robolectric.android.controller.ActivityController<GCMSponsorOfferAdActivity> ask = Robolectric.buildActivity(GCMSponsorOfferAdActivity.class, intent);
        ask.get().setRequestedOrientation(1);
        ask.setup();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Want a hat?", shadowOf(dialog).getMessage().toString());
        // Yes must request landscape, which is 0 (SCREEN_ORIENTATION_LANDSCAPE).
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ask.get().getRequestedOrientation());
        // the landscape re-creation shows the Yes content
        org.robolectric.android.controller.ActivityController<GCMSponsorOfferAdActivity> show = Robolectric.buildActivity(GCMSponsorOfferAdActivity.class, intent);
        show.get().setRequestedOrientation(0);
        show.setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.webkit.WebView web = show.get().findViewById(com.melrarex.lavasdk.R.id.web_view);
        assertEquals("http://127.0.0.1:1/yes", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void advertisingIdIsFetchedAndSaved() {
        // Needs a started SDK. The observer stores the id as text, or null when no info came back.
        com.melrarex.lavasdk.LavaTesting.start();
        com.melrarex.lavasdk.LavaTesting.Reply r = new com.melrarex.lavasdk.LavaTesting.Reply();
        // The cast gives the lambda the AdvertisingIdObserver type. The id passed to it must equal
        // the one the SDK saved.
        com.melrarex.lavasdk.LSDK.Ad.refreshAdId(com.melrarex.lavasdk.LavaTesting.keep(
                (com.melrarex.lavasdk.ad.android.AdvertisingIdObserver) (ok, info) -> r.set(ok, 0, info == null ? null : info.getId())));
        assertTrue(r.await().ok);
        assertNotNull(r.text);
        assertEquals(r.text, com.melrarex.lavasdk.LSDK.Ad.getSavedAdId().getId());
    }
    @Test
    public void videoWidgetReportsItsCloseButton() throws Exception {
        // The widget needs a host activity and is made its content view so it is laid out.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.melrarex.lavasdk.views.LVideoView video = new com.melrarex.lavasdk.views.LVideoView(host);
        host.setContentView(video);
        boolean[] closed = {false};
        video.setVideoStateListener(new com.melrarex.lavasdk.views.LVideoView.VideoStateListener() {
            public void onPrepared(android.media.MediaPlayer mp) { }
            public void onCompletion(android.media.MediaPlayer mp) { }
            public void onError(android.media.MediaPlayer mp, int what, int extra) { }
            public void onReplay() { }
            public void onCloseClicked() { closed[0] = true; }
        });
        // The URI is set so the inner video view exists; playback itself is not checked.
        video.setVideoURI(android.net.Uri.parse("http://127.0.0.1:1/clip.mp4"));
        assertNotNull(video.getVideoView());
        // The close button is the private field mIvClose, reached by reflection. Clicking it must
        // call onCloseClicked on the listener set above.
        java.lang.reflect.Field close = com.melrarex.lavasdk.views.LVideoView.class.getDeclaredField("mIvClose");
        close.setAccessible(true);
        ((android.view.View) close.get(video)).performClick();
        assertTrue(closed[0]);
    }
    @Test
    public void metaDataOverrideOpensTheSecondDynamicScreen() throws Exception {
        // Adds the meta-data key GCMReceivingActivityForDynamicNotification, naming
        // DynamicNotificationActivity2, to the app's own package info. The tapped push must then
        // open that class.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("GCMReceivingActivityForDynamicNotification", DynamicNotificationActivity2.class.getName());
        // A single text arg with the fixed value "Gates open".
        Intent intent = dynamicPush("Second", "[{\"arg_name\":\"note\",\"arg_type\":\"text\",\"arg_value\":\"Gates open\"}]");
        assertEquals(DynamicNotificationActivity2.class.getName(), intent.getComponent().getClassName());
        DynamicNotificationActivity2 screen = Robolectric.buildActivity(DynamicNotificationActivity2.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The second screen stays open and shows the arg's value somewhere under its container.
        assertTrue(!screen.isFinishing());
        assertTrue(shows(screen.findViewById(com.melrarex.lavasdk.R.id.llViewContainer), "Gates open"));
    }

    /**
     * Depth-first search that returns true if v or any descendant is a TextView, buttons and edit
     * texts included, whose text equals the given text exactly.
     */
    private static boolean shows(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
