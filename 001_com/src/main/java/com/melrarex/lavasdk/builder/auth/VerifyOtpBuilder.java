/*
 * Produces the JSON body for OTP verification from a verification key and an external id. Each is
 * set through a setter that returns the builder, so calls chain, e.g.
 * getNewInstance().setVerificationKey(k).setExternalId(id).build().
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

/**
 * To verify the otp.
 */
public class VerifyOtpBuilder implements GenericJsonBuilder {
    private String verificationKey;
    private String externalId;

    public static VerifyOtpBuilder getNewInstance() {
        return new VerifyOtpBuilder();
    }

    /**
     * To verify the otp.
     *
     * @return the request json
     */
    @Override
    public JSONObject build() {
        JSONObject requestJson = new JSONObject();
        try {
            // Each key is checked on its own, so a body may carry just one of the two fields; with
            // only the id set the result is {"externalId":id}.
            if (!TextUtils.isEmpty(this.verificationKey))
                requestJson.put("verificationKey", this.verificationKey);

            if (!TextUtils.isEmpty(this.externalId))
                requestJson.put("externalId", this.externalId);
        } catch (Throwable t) {
            t.printStackTrace();
            CLog.e("Unable to build VerifyOtpBuilder");
        }
        return requestJson;
    }

    public VerifyOtpBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public VerifyOtpBuilder setVerificationKey(String verificationKey) {
        this.verificationKey = verificationKey;
        return this;
    }
}
