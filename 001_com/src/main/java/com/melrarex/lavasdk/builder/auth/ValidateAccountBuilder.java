/*
 * Turns an external id into a JSON request body with a single "externalId" key, set through a
 * chained setter that returns the same builder.
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class ValidateAccountBuilder implements GenericJsonBuilder {

    private String externalId;

    public static ValidateAccountBuilder getNewInstance() {
        return new ValidateAccountBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject requestJson = new JSONObject();
        try {
            // A null or empty id leaves the body as {}, which is still returned to the caller
            // rather than treated as an error.
            if (!TextUtils.isEmpty(this.externalId))
                requestJson.put("externalId", this.externalId);
        } catch (Throwable t) {
            t.printStackTrace();
            CLog.e("Unable to build ValidateAccountBuilder");
        }
        return requestJson;
    }

    public ValidateAccountBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }
}
