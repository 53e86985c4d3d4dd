/*
 * Converts between JSON text and NotificationListModel with Gson, behind a lazily created
 * singleton; both converters are static and return null for empty input or on any failure.
 */
package com.melrarex.lavasdk.gcm.notification;

import android.text.TextUtils;

import com.google.gson.Gson;

public class LavaNotificationManager {

    public static final String PING = "PING";

    public static final int NOTIFICATION_MAX_COUNT = 5;

    /**
     * Singleton instance of class
     */
    private static LavaNotificationManager sInstance;

    /**
     * @return LavaNotificationManager instance
     */
    public synchronized static LavaNotificationManager getInstance() {
        // getInstance is synchronized, so concurrent first calls still create a single instance.
        if (sInstance == null) {
            sInstance = new LavaNotificationManager();
        }
        return sInstance;
    }

    /**
     * Parses message data (as string) into NotificationListModel
     *
     * @param data
     * @return NotificationListModel
     */
    public static NotificationListModel parseToNotificationListModel(String data) {
        // Null or empty text returns null without invoking Gson.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            NotificationListModel notificationListModel = gson.fromJson(data, NotificationListModel.class);
            return notificationListModel;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses NotificationListModel object into string
     *
     * @param message
     * @return json string
     */
    public static String parseToString(NotificationListModel message) {
        if (message == null) {
            return null;
        }
        String result = null;
        try {
            Gson gson = new Gson();
            // On failure the result stays null, the same value returned for a null model.
            result = gson.toJson(message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
