/*
 * Stand-in for Chartbeat's Android SDK tracker (com.chartbeat.androidsdk.Tracker), which no registry serves.
 * It keeps the account and the view being tracked, and in debug mode logs each call under the tag
 * "ChartbeatSDK" ("view <id> <title>", "authors ...", "sections ...", "left <id>", "interaction on <id> for <account>@<domain>");
 * it sends nothing anywhere.
 */
package com.chartbeat.androidsdk;

import android.content.Context;
import android.util.Log;

public final class Tracker {

    private static final String TAG = "ChartbeatSDK";

    public static boolean DEBUG_MODE;

    private static String account;
    private static String viewId;

    private Tracker() {
    }

    public static synchronized void setupTracker(String accountId, String domain, Context context) {
        account = accountId + "@" + domain;
    }

    public static synchronized void trackView(Context context, String viewId, String title) {
        Tracker.viewId = viewId;
        log("view " + viewId + " " + title);
    }

    public static synchronized void setAuthors(String authors) {
        log("authors " + authors);
    }

    public static synchronized void setSections(String sections) {
        log("sections " + sections);
    }

    public static synchronized void userLeftView(String viewId) {
        if (viewId != null && viewId.equals(Tracker.viewId)) {
            Tracker.viewId = null;
            log("left " + viewId);
        }
    }

    public static synchronized void userInteracted() {
        log("interaction on " + viewId + " for " + account);
    }

    private static void log(String msg) {
        if (DEBUG_MODE) Log.d(TAG, msg);
    }
}
