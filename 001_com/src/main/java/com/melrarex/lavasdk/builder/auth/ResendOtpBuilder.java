/*
 * Builds a one-field JSON request body holding the external id set through the chained setter; the
 * key is left out when the id is null or empty.
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class ResendOtpBuilder implements GenericJsonBuilder {

    private String externalId;

    public static ResendOtpBuilder getNewInstance() {
        return new ResendOtpBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject requestJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.externalId))
                requestJson.put("externalId", this.externalId);
        } catch (Throwable t) {
            // On failure the error is printed and logged, and the object built so far is returned
            // instead of throwing.
            t.printStackTrace();
            CLog.e("Unable to build ResendOtpBuilder");
        }
        return requestJson;
    }

    public ResendOtpBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }
}
