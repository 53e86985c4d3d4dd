/*
 * Builds a request body carrying only the external id, leaving it out when empty, so an unset
 * builder yields an empty object.
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class DeleteBuilder implements GenericJsonBuilder {
    private String externalId;

    public static DeleteBuilder getNewInstance() {
        return new DeleteBuilder();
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
            CLog.e("Unable to build ResendEmailBuilder");
        }

        return object;
    }

    public DeleteBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }
}
