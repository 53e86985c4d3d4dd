/*
 * Builds a change-password request body from an external id and the old and new passwords, each
 * key present only when its value is non-empty. Unlike most builders here, it reads nothing from
 * LSDK at construction.
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class ChangePasswordBuilder implements GenericJsonBuilder {
    private String externalId;
    private String oldPassword;
    private String newPassword;

    /**
     * The implicit public constructor means new ChangePasswordBuilder() works as well as this
     * factory.
     */
    public static ChangePasswordBuilder getNewInstance() {
        return new ChangePasswordBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject object = new JSONObject();

        try {
            if (!TextUtils.isEmpty(oldPassword)) {
                object.put("oldPassword", oldPassword);
            }

            if (!TextUtils.isEmpty(newPassword)) {
                object.put("newPassword", newPassword);
            }

            if (!TextUtils.isEmpty(externalId)) {
                object.put("externalId", externalId);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to build ChangePasswordBuilder");
        }

        return object;
    }

    public ChangePasswordBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public ChangePasswordBuilder setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public ChangePasswordBuilder setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        return this;
    }
}
