/*
 * A singleton that turns tracking calls into AnalyticsBuilder payloads. Every public track method
 * sets a type (page view, event, logging or tracking), a category and an action on a new builder,
 * then passes it to send. send checks the config switch, adds location and queues the payload
 * through ApiManager. The enabled flag lives in the shared SdkConfig object, so toggling it edits
 * and persists that config. The session timeout is read and written through SPManager.
 */
package com.melrarex.lavasdk.analytics;

import android.content.Context;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.analytics.AnalyticsBuilder;
import com.melrarex.lavasdk.config.SdkConfigManager;
import com.melrarex.lavasdk.config.model.Analytics;
import com.melrarex.lavasdk.config.model.SdkConfig;
import com.melrarex.lavasdk.location.LavaLocationManager;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.sp.SPManager;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Builds the SDK's analytics events (page views, events, logs, session start/end) and hands them to the
 * persisted request queue (POST analytics), which SyncTask sends in batches once the network allows.
 * Nothing is recorded while analytics is switched off in the SDK config.
 */
public class AnalyticsManager {

    /**
     * The queue priority passed with every analytics request.
     */
    private static final int PRIORITY = 1;
    private static AnalyticsManager sInstance;

    /**
     * Holds the application context, so the singleton never keeps an activity alive.
     */
    private final Context mContext;

    public enum Action {
        VIEW_SCREEN("viewScreen");

        private final String value;

        Action(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private AnalyticsManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes mContext; contexts passed on later calls are ignored.
     */
    public static synchronized AnalyticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsManager(context);
        }
        return sInstance;
    }

    public boolean isEnabled() {
        SdkConfig config = SdkConfigManager.getInstance(mContext).getConfig();
        // A null config, a missing analytics section, or a null or false flag all count as
        // disabled. Boolean.TRUE.equals avoids unboxing a null.
        return config != null && config.getAnalytics() != null && Boolean.TRUE.equals(config.getAnalytics().getEnabled());
    }

    public void setEnabled(boolean enabled) {
        SdkConfigManager manager = SdkConfigManager.getInstance(mContext);
        SdkConfig config = manager.getConfig();
        // With no loaded config there is nothing to change, so the call is silently ignored.
        if (config == null) return;
        if (config.getAnalytics() == null) config.setAnalytics(new Analytics());
        config.getAnalytics().setEnabled(enabled);
        // The flag was set on the config object held by SdkConfigManager; persist is then called
        // on that same manager.
        manager.persist();
    }

    public long getSessionContinueTimout(long defaultValue) {
        return SPManager.getInstance(mContext).getSessionContinueTimout(defaultValue);
    }

    public void saveSessionContinueTimout(long timeout) {
        SPManager.getInstance(mContext).saveSessionContinueTimout(timeout);
    }

    public void trackEvents(String location, String action, List<String> recommendation) {
        trackEvents(location, action, recommendation, (JSONObject) null);
    }

    public void trackEvents(String location, String action, List<String> recommendation, Map<String, Object> params) {
        // A Map is wrapped in a JSONObject, and a null map stays null.
        trackEvents(location, action, recommendation, params == null ? null : new JSONObject(params));
    }

    public void trackEvents(String location, String action, List<String> recommendation, JSONObject params) {
        // Only the exact action "viewScreen" becomes a page view. For example, action "tap" is
        // sent as a generic event, with location as its category and recommendation as its tags.
        String type = Action.VIEW_SCREEN.getValue().equals(action) ? AnalyticsBuilder.PAGE_VIEW : AnalyticsBuilder.EVENT;
        AnalyticsBuilder builder = AnalyticsBuilder.getNewInstance(mContext).setType(type).setCategory(location)
                .setAction(action).setTags(recommendation);
        builder.setUserParams(params);
        send(builder);
    }

    public void trackLog(String category, String type) {
        // The type argument becomes the action; the builder type is always LOGGING.
        send(AnalyticsBuilder.getNewInstance(mContext).setType(AnalyticsBuilder.LOGGING).setCategory(category).setAction(type));
    }

    public void trackSessionStart() {
        // Session markers have no category; start and end differ only in their action.
        send(AnalyticsBuilder.getNewInstance(mContext).setType(AnalyticsBuilder.TRACKING).setAction(AnalyticsBuilder.SESSION_START));
    }

    public void trackSessionEnd() {
        send(AnalyticsBuilder.getNewInstance(mContext).setType(AnalyticsBuilder.TRACKING).setAction(AnalyticsBuilder.SESSION_END));
    }

    /** An event raised by the SDK's own screens; serverOperation tells the server what to do with it. */
    public void trackSdkEvents(String category, String action, String serverOperation, Map<String, Object> params) {
        AnalyticsBuilder builder = AnalyticsBuilder.getNewInstance(mContext).setType(AnalyticsBuilder.EVENT)
                .setCategory(category).setAction(action);
        builder.setServerOperation(serverOperation);
        builder.setUserParams(params == null ? null : new JSONObject(params));
        send(builder);
    }

    private void send(AnalyticsBuilder builder) {
        // The check runs at send time, so an event made while analytics is disabled is dropped,
        // not held for later.
        if (!isEnabled()) {
            CLog.d("Analytics disabled, event dropped");
            return;
        }
        JSONObject payload = builder.build();
        // The built payload object is handed to the location manager before it is queued.
        LavaLocationManager.getInstance().addLocationToJson(payload);
        ApiManager.getsInstance(mContext).analytics(payload, true, PRIORITY);
    }
}
