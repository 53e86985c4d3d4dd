/*
 * Builds a JSON request naming a piece of content by id and type. Each is set through a chained
 * setter and written under a key of the same name.
 */
package com.melrarex.lavasdk.builder.content;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class RequestContentBuilder implements GenericJsonBuilder {

    private String requestContentId;

    private String requestContentType;

    public static RequestContentBuilder getNewInstance() {
        return new RequestContentBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject requestJson = new JSONObject();
        try {
            // The two checks are independent, so a body may hold the id without the type or the
            // reverse. With neither set, build returns {} and nothing is logged.
            if (!TextUtils.isEmpty(this.requestContentId))
                requestJson.put("requestContentId", this.requestContentId);

            if (!TextUtils.isEmpty(this.requestContentType))
                requestJson.put("requestContentType", this.requestContentType);

        } catch (Throwable t) {
            t.printStackTrace();
            CLog.e("Unable to build request content");
        }
        return requestJson;
    }

    public RequestContentBuilder setRequestContentId(String requestContentId) {
        this.requestContentId = requestContentId;
        return this;
    }

    public RequestContentBuilder setRequestContentType(String requestContentType) {
        this.requestContentType = requestContentType;
        return this;
    }
}
