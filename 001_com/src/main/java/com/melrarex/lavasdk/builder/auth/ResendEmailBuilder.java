/*
 * Collects an external id and an external system through chained setters and turns them into a
 * JSON request body when build is called. Fields left null or empty are simply left out, so a
 * fresh instance builds {}.
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class ResendEmailBuilder implements GenericJsonBuilder {

    private String externalId;
    private String externalSystem;

    public static ResendEmailBuilder getNewInstance() {
        return new ResendEmailBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject requestJson = new JSONObject();
        try {
            // TextUtils.isEmpty is true for null and for "", so a key is written only for a value
            // with at least one character.
            if (!TextUtils.isEmpty(this.externalId))
                requestJson.put("externalId", this.externalId);

            if (!TextUtils.isEmpty(this.externalSystem))
                requestJson.put("externalSystem", this.externalSystem);
        } catch (Throwable t) {
            t.printStackTrace();
            CLog.e("Unable to build ResendEmailBuilder");
        }
        return requestJson;
    }

    public ResendEmailBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public ResendEmailBuilder setExternalSystem(String externalSystem) {
        this.externalSystem = externalSystem;
        return this;
    }
}
