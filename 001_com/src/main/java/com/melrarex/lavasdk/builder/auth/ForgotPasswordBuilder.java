/*
 * Builds a forgot-password request body holding just the external id; when that id is null or
 * empty, the result is an empty JSONObject.
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class ForgotPasswordBuilder implements GenericJsonBuilder {
    private String externalId;

    /**
     * The constructor is the implicit public one, so new works as well as this factory.
     */
    public static ForgotPasswordBuilder getNewInstance() {
        return new ForgotPasswordBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject object = new JSONObject();

        try {
            if (!TextUtils.isEmpty(externalId)) {
                object.put("externalId", externalId);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to build ForgotPasswordBuilder");
        }

        return object;
    }

    public ForgotPasswordBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }
}
