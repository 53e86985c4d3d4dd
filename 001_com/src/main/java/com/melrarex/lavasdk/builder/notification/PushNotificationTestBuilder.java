/*
 * Assembles a JSON body from a user id, a push type and tags that are set through chained setters
 * before build is called. Null or empty values are left out of the output.
 */
package com.melrarex.lavasdk.builder.notification;

import android.text.TextUtils;

import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationTestBuilder implements GenericJsonBuilder {
    private String mInternalId;
    private String mPnType;
    private String[] mTags;

    private PushNotificationTestBuilder() {
    }

    public static PushNotificationTestBuilder getNewInstance() {
        return new PushNotificationTestBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mInternalId)) {
                object.put("user_id", mInternalId);
            }
            if (!TextUtils.isEmpty(mPnType)) {
                object.put("pn_type", mPnType);
            }

            // The tags key is written whenever the array is non-empty, even if every entry is
            // empty and the JSON array ends up empty. For example, {"a", ""} gives ["a"], and {""}
            // gives [].
            if (mTags != null && mTags.length > 0) {
                JSONArray tags = new JSONArray();
                for (String tag : mTags) {
                    if (!TextUtils.isEmpty(tag)) {
                        tags.put(tag);
                    }
                }
                object.put("tags", tags);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Each setter returns this, so calls chain as
     * getNewInstance().setInternalId(id).setPnType(t).build().
     */
    public PushNotificationTestBuilder setInternalId(String mInternalId) {
        this.mInternalId = mInternalId;
        return this;
    }

    public PushNotificationTestBuilder setPnType(String mPnType) {
        this.mPnType = mPnType;
        return this;
    }

    public PushNotificationTestBuilder setTags(String[] mTags) {
        this.mTags = mTags;
        return this;
    }
}
