/*
 * Gathers a verification key, a new password and an external id through chained setters and writes
 * them into a JSON request body on build. Each value is added under a key of the same name only
 * when it is non-empty.
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class ResetPasswordUsingOtpBuilder implements GenericJsonBuilder {
    private String verificationKey;
    private String externalId;
    private String password;

    public static ResetPasswordUsingOtpBuilder getNewInstance() {
        return new ResetPasswordUsingOtpBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject requestJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.verificationKey))
                requestJson.put("verificationKey", this.verificationKey);

            // The password goes into the body as given, with no hashing or checks here. An empty
            // password just leaves the key out: setPassword("") with a key and an id set yields
            // only "verificationKey" and "externalId".
            if (!TextUtils.isEmpty(this.password))
                requestJson.put("password", this.password);

            if (!TextUtils.isEmpty(this.externalId))
                requestJson.put("externalId", this.externalId);
        } catch (Throwable t) {
            t.printStackTrace();
            CLog.e("Unable to build ResetPasswordUsingOtpBuilder");
        }
        return requestJson;
    }

    public ResetPasswordUsingOtpBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public ResetPasswordUsingOtpBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public ResetPasswordUsingOtpBuilder setVerificationKey(String verificationKey) {
        this.verificationKey = verificationKey;
        return this;
    }
}
