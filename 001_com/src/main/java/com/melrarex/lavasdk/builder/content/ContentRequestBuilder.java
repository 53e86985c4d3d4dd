/*
 * Builds a JSON content request from the internal id read from LSDK.Auth when the builder is
 * created and a frame id set afterwards. The frame id is sent under "advertisingId", and the
 * internal id under both "internalId" and "user_id".
 */
package com.melrarex.lavasdk.builder.content;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class ContentRequestBuilder implements GenericJsonBuilder {

    private String internalId;

    private String frameId;

    private ContentRequestBuilder(Context context) {
        // With a null context the internal id is never read and stays null, so build omits both of
        // its keys. The context is not used in any other way.
        if (context == null) {
            return;
        }
        this.internalId = LSDK.Auth.getInternalId();
    }

    public static ContentRequestBuilder getNewInstance(Context context) {
        return new ContentRequestBuilder(context);
    }

    @Override
    public JSONObject build() {
        JSONObject requestJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.frameId))
                requestJson.put("advertisingId", this.frameId);
            if (!TextUtils.isEmpty(this.internalId)) {
                requestJson.put("internalId", this.internalId);
                requestJson.put("user_id", this.internalId);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CLog.e("Unable to build content request");
        }
        return requestJson;
    }

    public String getFrameId() {
        return frameId;
    }

    /**
     * This setter returns nothing, so unlike the other setters in these builders it cannot be
     * chained.
     */
    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }
}
