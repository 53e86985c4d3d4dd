/*
 * Handles the open and delete broadcasts for push notifications. On open, the payload in the
 * "INTENT_IDENTIFIER" bundle is checked: a message JSON with a non-empty "meta_data_info" takes
 * the dynamic-notification path, which covers inbox read marking, DynamicNotificationManager, a
 * configurable activity or silent startup operations, and a deep-link broadcast. Any other payload
 * goes to openDefault, which shows an overlay activity, starts the app or reposts the local
 * notification. The last opened message id is kept statically so that a delete for the same
 * message skips sendDeleteEvent. After either action, SPManager's stored notifications are
 * cleared.
 */
package com.melrarex.lavasdk.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.ad.ui.GCMAdActivity;
import com.melrarex.lavasdk.builder.dynamicnotification.DynamicNotificationViewBuilder;
import com.melrarex.lavasdk.gcm.notification.DynamicNotificationManager;
import com.melrarex.lavasdk.gcm.notification.LavaGCMBroadcastReceiver;
import com.melrarex.lavasdk.model.dynamicnotification.DynamicNotification;
import com.melrarex.lavasdk.model.dynamicnotification.NotificationLayout;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which receives notification open and delete actions and handles them.
 *
 * @apiNote it has to be registered in {@code AndroidManifest.xml}:
 * <receiver android:name="com.melrarex.lavasdk.gcm.GCMAnalyticsReceiver">
 * <intent-filter>
 * <action android:name="in.co.cc.nsdk.gcm.intent.OPEN" />
 * <action android:name="in.co.cc.nsdk.gcm.intent.DELETE" />
 * </intent-filter>
 * </receiver>
 */
public class GCMAnalyticsReceiver extends BroadcastReceiver {
    /**
     * Action strings must match the manifest intent-filter for this receiver to be invoked.
     */
    public static final String ACTION_PUSH_DELETE = "in.co.cc.nsdk.gcm.intent.DELETE";
    public static final String ACTION_PUSH_OPEN = "in.co.cc.nsdk.gcm.intent.OPEN";
    public static final String BUNDLE_DATA_CHAT_MESSAGE_INTENT =
            GCMAnalyticsReceiver.class.getSimpleName() + "_BUNDLE_DATA_CHAT_MESSAGE_INTENT";
    /**
     * Extra keys for the dynamic notification object and its JSON payload, given to the activity
     * launched by openDynamicNotification.
     */
    public static final String BUNDLE_DATA_DYNAMIC_NOTIFICATION =
            GCMAnalyticsReceiver.class.getSimpleName() + "BUNDLE_DATA_DYNAMIC_NOTIFICATION";
    public static final String BUNDLE_DATA_NOTIFICATION_PAYLOAD =
            GCMAnalyticsReceiver.class.getSimpleName() + "BUNDLE_DATA_NOTIFICATION_PAYLOAD";
    public static final String DEEP_LINK = "deep_link";
    /**
     * JSON keys read from the message: when url_type equals "deep_link" ignoring case, the "url"
     * value is broadcast as a deep link.
     */
    public static final String URL = "url";
    public static final String URL_TYPE = "url_type";
    /**
     * Static because a new receiver instance handles each broadcast; the id survives between the
     * open and a later delete within the same process.
     */
    private static String lastOpenId = null;

    public GCMAnalyticsReceiver() {
        super();
    }

    /**
     * Sends the URL as "DEEP_LINK_URL" on the DEEP_LINK_BROADCAST action, aimed at the class
     * registered through LSDK.DeepLink if any, otherwise restricted to this app's package. Any
     * error is printed and swallowed.
     */
    private static void broadcastDeepLinkUrl(Context context, String url) {
        try {
            Class deepLinkClass = LSDK.DeepLink.getDeepLinkRegisteredClass();
            Intent intent;
            if (deepLinkClass != null) {
                intent = new Intent(context, deepLinkClass);
            } else {
                intent = new Intent();
                intent.setPackage(context.getPackageName());
            }
            intent.setAction("com.melrarex.lavasdk.DEEP_LINK_BROADCAST");
            intent.putExtra("DEEP_LINK_URL", url);
            context.sendBroadcast(intent);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Tries the class named by the manifest meta-data under the policy key first, then the
     * fallback name, then the initial value. A missing meta-data bundle or key, or an unloadable
     * name, throws inside the try and keeps the previous choice; for "GCMReceivingActivity"
     * without meta-data, GCMAdActivity is returned.
     */
    private static Class getClassToLaunchOffer(Context context, String policy, String fallback) {
        Class currentClass = GCMAnalyticsReceiver.class.getClass();
        try {
            currentClass = Class.forName(fallback);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA).metaData;
            /*
             * The application meta-data under the policy key names the activity class to launch.
             */
            String packageName = metaData.getString(policy);
            currentClass = Class.forName(packageName);
        } catch (Throwable ignore) {
            CLog.e("Failed to load meta-data " + ignore.getMessage());
        }
        return currentClass;
    }

    /**
     * Returns MESSAGE_ID from the INTENT_IDENTIFIER bundle, or null when that bundle is absent.
     */
    private static String getMessageId(Intent intent) {
        Bundle messageBundle = intent.getBundleExtra("INTENT_IDENTIFIER");
        if (messageBundle == null) {
            return null;
        }
        return messageBundle.getString("MESSAGE_ID");
    }

    /**
     * Dynamic only when data holds a "DATA" bundle whose "message" parses as JSON with a non-empty
     * "meta_data_info" object. Null data, a missing message or bad JSON reach the catch and give
     * false; a message without that metadata also logs an analytics error.
     */
    public static boolean isDynamicNotification(Bundle data) {
        try {
            Bundle payload = data.getBundle("DATA");
            if (payload != null) {
                JSONObject paylodJSObj = new JSONObject(payload.getString("message"));
                JSONObject metaDataInfoForDynamicNotification = paylodJSObj.optJSONObject("meta_data_info");
                if (metaDataInfoForDynamicNotification == null || metaDataInfoForDynamicNotification.length() == 0) {
                    LSDK.Analytics.trackLog("Error", "No metadata info found on notification");
                    return false;
                }
                return true;
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * Starts the app's launcher entry; any failure is printed and ignored.
     */
    private static void launchLauncherActivity(Context context) {
        if (context != null) {
            try {
                PackageManager pkManager = context.getPackageManager();
                Intent intent = pkManager.getLaunchIntentForPackage(context.getPackageName());
                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void openActionOpen(Context context, Intent intent, boolean isOpeningApp) {
        // Recorded before any processing, so the id is kept even when later steps throw.
        lastOpenId = getMessageId(intent);
        Bundle commonPayload = intent.getBundleExtra("INTENT_IDENTIFIER");
        try {
            // Any payload not recognised as dynamic, including an absent one, is handed to
            // openDefault.
            if (!isDynamicNotification(commonPayload)) {
                openDefault(intent, context, commonPayload, isOpeningApp);
                return;
            }
            // Stays null when the message is missing or fails to parse; openDynamicNotification
            // then does nothing, and no deep link is broadcast.
            JSONObject jsonObject = null;
            Bundle payload = commonPayload.getBundle("DATA");
            if (commonPayload.containsKey("DATA") && payload != null
                    && payload.containsKey("message")) {
                try {
                    JSONObject messageJsonObject = new JSONObject(payload.getString("message"));
                    jsonObject = messageJsonObject;
                    // An inbox message carrying an id is marked read as soon as it is opened.
                    boolean isInboxMessage = jsonObject.optBoolean("inbox_message");
                    String messageId = jsonObject.optString("inbox_message_id");
                    if (isInboxMessage && !TextUtils.isEmpty(messageId)) {
                        List<String> messageIds = new ArrayList<>();
                        messageIds.add(messageId);
                        LSDK.Inbox.markMessagesAsRead(messageIds, null);
                    }
                } catch (JSONException jex) {
                    jex.printStackTrace();
                }
            }
            DynamicNotification dynamicNotification = DynamicNotificationManager.getInstance(context).processDynamicNotification(context, intent, true);
            // Without a dynamic notification, an opening tap still runs the silent layout's
            // startup operations and starts the launcher activity.
            if (dynamicNotification == null) {
                if (isOpeningApp) {
                    try {
                        NotificationLayout notificationLayout = DynamicNotificationViewBuilder.buildSilentNotificationLayout(dynamicNotification, jsonObject);
                        LavaGCMBroadcastReceiver.executeStartupDependency(context.getApplicationContext(), notificationLayout.getArgOperationList());
                        PackageManager pkManager = context.getPackageManager();
                        Intent pkManagerIntent = pkManager.getLaunchIntentForPackage(context.getPackageName());
                        context.startActivity(pkManagerIntent);
                    } catch (Throwable tx) {
                        tx.printStackTrace();
                    }
                }
            } else {
                openDynamicNotification(intent, context, dynamicNotification, jsonObject, isOpeningApp);
            }

            // Runs after any activity launch. For a deep-link payload without overlay,
            // openDynamicNotification returns early, so this broadcast is the only action taken.
            if (isOpeningApp && jsonObject != null) {
                try {
                    if (jsonObject.optString(URL_TYPE)
                            .equalsIgnoreCase(DEEP_LINK)) {
                        broadcastDeepLinkUrl(context, jsonObject.optString(URL));
                    }
                } catch (Throwable tx) {
                    tx.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * "show_overlay" defaults to true when absent. The overlay activity comes from meta-data key
     * "GCMReceivingActivity", falling back to GCMAdActivity, and receives the raw message.
     * Otherwise an opening tap starts the launcher, and any other call reposts the local
     * notification. An empty message only logs.
     */
    private static void openDefault(Intent intent, Context context, Bundle commonPayload, boolean isOpeningApp) {
        Bundle data = commonPayload.getBundle("DATA");
        String message = null;
        if (data != null) {
            message = data.getString("message");
        }
        if (!TextUtils.isEmpty(message)) {
            try {
                if (new JSONObject(message).optBoolean("show_overlay", true)) {
                    Class<?> launchClass = getClassToLaunchOffer(context, "GCMReceivingActivity",
                            "com.melrarex.lavasdk.ad.ui.GCMAdActivity");
                    Intent openIntent = new Intent(context, launchClass);
                    openIntent.putExtra(GCMAdActivity.BUNDLE_DATA_STRING, message);
                    // NEW_TASK is required because the context here is not an Activity.
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(openIntent);
                } else if (isOpeningApp) {
                    launchLauncherActivity(context);
                } else {
                    LavaGCMBroadcastReceiver.pushLocalNotification(context, intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            CLog.e("Unable to show ad");
        }
    }

    private static void openDynamicNotification(Intent intent, Context context, DynamicNotification
            dynamicNotification, JSONObject jsonObject, boolean isOpeningApp) {
        // Nothing happens without a parsed payload.
        if (jsonObject != null) {
            if (jsonObject.optBoolean("show_overlay", true)) {
                // With repeat_title false, putting null removes "title" from the JSON passed on to
                // the activity.
                if (!jsonObject.optBoolean("repeat_title", true)) {
                    try {
                        jsonObject.put("title", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Class<?> launchClass = getClassToLaunchOffer
                        (context, "GCMReceivingActivityForDynamicNotification",
                                "com.melrarex.lavasdk.ad.ui.DynamicNotificationActivity");
                Intent openIntent = new Intent(context, launchClass);
                openIntent.putExtra(BUNDLE_DATA_DYNAMIC_NOTIFICATION, dynamicNotification);
                openIntent.putExtra(BUNDLE_DATA_NOTIFICATION_PAYLOAD, jsonObject.toString());
                openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openIntent);
            } else {
                try {
                    // Without overlay, an opening tap on a deep link stops here, so openActionOpen
                    // can broadcast the URL. Any other opening tap runs the startup operations and
                    // then starts the launcher, while a non-opening call reposts the notification.
                    if (isOpeningApp) {
                        if (jsonObject.optString(URL_TYPE)
                                .equalsIgnoreCase(DEEP_LINK)) {
                            CLog.i("Notification type is deep link");
                            return;
                        }
                        NotificationLayout notificationLayout = DynamicNotificationViewBuilder.buildSilentNotificationLayout(dynamicNotification, jsonObject);
                        LavaGCMBroadcastReceiver.executeStartupDependency(context.getApplicationContext(), notificationLayout.getArgOperationList());
                        launchLauncherActivity(context);
                    } else {
                        LavaGCMBroadcastReceiver.pushLocalNotification(context, intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openUri(Context context, String url) {
        final Intent launcher = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launcher);
    }

    private void sendDeleteEvent(String messageID) {
    }

    private void sendOpenEvent(String messageID) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CLog.d("NotiTest Demo1 onReceive");
        CLog.d("onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        String action = intent.getAction();
        // Other actions return early, so only open and delete reach the SPManager clearing below.
        switch (action) {
            case ACTION_PUSH_OPEN: {
                CLog.d("ACTION_PUSH_OPEN");
                openActionOpen(context, intent, true);
                sendOpenEvent(lastOpenId);
                break;
            }
            case ACTION_PUSH_DELETE: {
                CLog.d("ACTION_PUSH_DELETE");
                String messageId = getMessageId(intent);
                // A delete for the message just opened skips sendDeleteEvent, yet still clears the
                // stored notifications.
                if (!TextUtils.isEmpty(messageId) && messageId.equalsIgnoreCase(lastOpenId)) {
                    CLog.d("Not sending delete event");
                    break;
                }
                sendDeleteEvent(messageId);
                break;
            }
            default:
                return;
        }
        SPManager.getInstance(context).deleteNotifications();
    }
}
