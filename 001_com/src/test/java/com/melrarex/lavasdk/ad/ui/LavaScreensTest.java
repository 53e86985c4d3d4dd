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
import com.belravel.nba.mobile.pushinterceptors.LavaPushInterceptor;
import com.melrarex.lavasdk.gcm.GCMAnalyticsReceiver;
import com.melrarex.lavasdk.gcm.notification.DynamicNotificationManager;
import com.melrarex.lavasdk.gcm.notification.LavaGCMBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's other screens, each started as the SDK starts it. */
@RunWith(RobolectricTestRunner.class)
public class LavaScreensTest {

    private static final LavaPushInterceptor INTERCEPTOR = new LavaPushInterceptor(RuntimeEnvironment.getApplication());
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{LavaGCMBroadcastReceiver.class, DynamicNotificationManager.class,
                com.melrarex.lavasdk.sp.SPManager.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        BetterC2DMManager.init(app);
        BetterC2DMManager.registerPushInterceptor(INTERCEPTOR);
    }

    /** A dynamic push with these app args, tapped in the tray: the screen intent it opens. */
    private Intent dynamicPush(String title, String appArgs) {
        DynamicNotificationManager.getInstance(app).saveDynamicNotification("{\"id\":\"form\",\"meta_data\":{\"startup_dependencies\":[],"
                + "\"app_args\":" + appArgs + ",\"constant\":{},\"version\":1}}");
        BetterC2DMManager.onPushReceived(app, new Intent(BetterC2DMManager.ACTION_RECEIVE).putExtra("lava_notification", "true")
                .putExtra("message", "{\"title\":\"" + title + "\",\"meta_data_info\":{\"id\":\"form\",\"version\":1}}"));
        Notification n = null;
        for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (title.equals(posted.extras.getString(Notification.EXTRA_TITLE))) n = posted;
        }
        new GCMAnalyticsReceiver().onReceive(app, shadowOf(n.contentIntent).getSavedIntent());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void formDialogShowsItsFieldsAndAButtonClosesTheScreen() {
        Intent intent = dynamicPush("Raffle", "[{\"arg_name\":\"city\",\"arg_type\":\"textBox\",\"arg_display_text\":\"Your city\"},"
                + "{\"arg_name\":\"enter\",\"arg_type\":\"button\",\"arg_display_text\":\"Enter\"}]");
        DynamicNotificationActivity screen = Robolectric.buildActivity(DynamicNotificationActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DynamicDialogFragment dialog = (DynamicDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(DynamicDialogFragment.class.getSimpleName());
        assertNotNull(dialog);
        LinearLayout form = dialog.getView().findViewById(com.melrarex.lavasdk.R.id.llMainContainer);
        assertEquals("Your city", ((com.melrarex.generalutil.views.LVEditText) form.getChildAt(1)).getHint().toString());
        LinearLayout buttons = (LinearLayout) form.getChildAt(form.getChildCount() - 1);
        Button enter = (Button) buttons.getChildAt(0);
        assertEquals("Enter", enter.getText().toString());
        enter.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
