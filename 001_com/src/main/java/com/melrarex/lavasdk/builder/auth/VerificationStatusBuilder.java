/*
 * Holds an external id set by a chained setter and, on build, returns a new JSON object carrying
 * it under "externalId". Each build call creates a fresh object, so the builder can be reused
 * after changing the id.
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class VerificationStatusBuilder implements GenericJsonBuilder {

    private String externalId;

    public static VerificationStatusBuilder getNewInstance() {
        return new VerificationStatusBuilder();
    }

    /**
     * Get verification status
     *
     * @return the request json
     */

    @Override
    public JSONObject build() {
        JSONObject requestJson = new JSONObject();
        try {
            // An id of "" counts as missing, like null, and yields {}.
            if (!TextUtils.isEmpty(this.externalId))
                requestJson.put("externalId", this.externalId);
        } catch (Throwable t) {
            t.printStackTrace();
            CLog.e("Unable to build VerificationStatusBuilder");
        }
        return requestJson;
    }

    public VerificationStatusBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }
}
