/*
 * Collects analytics fields through chained setters and turns them into a JSONObject. The private
 * constructor, reached through getNewInstance, seeds the user id and the saved advertising id from
 * LSDK. Setters then overwrite or add fields, and build copies only the ones that are set. Keys
 * come from the private constants, so a field name and its JSON key can differ, as with value,
 * which is written under "path".
 */
package com.melrarex.lavasdk.builder.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.ad.android.AdvertisingIdClient;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsBuilder implements GenericJsonBuilder {
    public static final String PAGE_VIEW = "pageView";
    public static final String EVENT = "event";
    public static final String LOGGING = "logging";
    public static final String TRACKING = "tracking";
    /**
     * JSON key names used by build; changing one changes the payload the receiver reads.
     */
    private static final String TRACKER_TYPE = "tracker_type";
    private static final String TRACKER_PATH = "path";
    private static final String TRACKER_CATEGORY = "category";
    private static final String TRACKER_USER_PARAMS = "user_params";
    private static final String TRACKER_TAGS = "tags";
    private static final String TRACKER_SERVER_OPERATION = "server_operation";
    private static final String TRACKER_ACTION = "action";
    private static final String USER_LOCATION = "user_location";
    public static final String SESSION_START = "sessionStart";
    public static final String SESSION_END = "sessionEnd";
    private String action;
    private String category;
    private String advertisingId;
    private String internalId;
    private String type;
    private JSONObject location;
    private JSONObject userParams;
    private List<String> tags;
    private String serverOperation;
    private String value;

    /**
     * With a null context the constructor returns at once, so internalId and advertisingId stay
     * null and build leaves out user_id and advertising_id. Otherwise the id comes from
     * LSDK.Auth.getInternalId, and the advertising id comes from the saved ad info when there is
     * one.
     */
    private AnalyticsBuilder(Context context) {
        if (context == null) {
            return;
        }

        this.internalId = LSDK.Auth.getInternalId();
        AdvertisingIdClient.AdInfo adInfo = LSDK.Ad.getSavedAdId();

        if (adInfo != null) {
            this.advertisingId = adInfo.getId();
        }
    }

    public static AnalyticsBuilder getNewInstance(Context context) {
        return new AnalyticsBuilder(context);
    }

    @Override
    public JSONObject build() {
        // Each field is put only when it is non-empty or non-null (TextUtils.isEmpty treats null
        // and "" alike), so an unset field produces no key rather than a null entry.
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(advertisingId)) {
                object.put("advertising_id", advertisingId);
            }

            if (!TextUtils.isEmpty(internalId)) {
                object.put("user_id", internalId);
            }

            if (!TextUtils.isEmpty(type)) {
                object.put(TRACKER_TYPE, type);
            }

            if (!TextUtils.isEmpty(value)) {
                // The value field is stored under the "path" key.
                object.put(TRACKER_PATH, value);
            }

            if (!TextUtils.isEmpty(category)) {
                object.put(TRACKER_CATEGORY, category);
            }

            if (!TextUtils.isEmpty(action)) {
                object.put(TRACKER_ACTION, action);
            }

            if (!TextUtils.isEmpty(serverOperation)) {
                object.put(TRACKER_SERVER_OPERATION, serverOperation);
            }

            if (userParams != null) {
                object.put(TRACKER_USER_PARAMS, userParams);
            }

            // An empty tag list is skipped the same way as a null one; otherwise the tags are
            // copied in list order into a fresh JSONArray.
            if (tags != null && tags.size() > 0) {
                JSONArray tagArray = new JSONArray();
                for (String tag : tags) {
                    tagArray.put(tag);
                }
                object.put(TRACKER_TAGS, tagArray);
            }

            if (location != null) {
               object.put(USER_LOCATION, location);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to build tracker");
        }

        return object;
    }

    public String getInternalId() {
        return internalId;
    }

    public AnalyticsBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * Overrides the advertising id read from the saved ad info at construction.
     */
    public AnalyticsBuilder setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
        return this;
    }

    public AnalyticsBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    /**
     * Returns void, unlike most setters, so it cannot sit in a setter chain; the same holds for
     * setServerOperation and setUserParams.
     */
    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public AnalyticsBuilder setLocation(JSONObject location) {
        this.location = location;
        return this;
    }


    public void setServerOperation(String serverOperation) {
        this.serverOperation = serverOperation;
    }

    public AnalyticsBuilder setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public AnalyticsBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public void setUserParams(JSONObject userParams) {
        this.userParams = userParams;
    }

    public AnalyticsBuilder setValue(String value) {
        this.value = value;
        return this;
    }

    public static class TrackerLogType {
        public static final String INFO = "Info";
        public static final String DEBUG = "Debug";
        public static final String ERROR = "Error";
    }
}
