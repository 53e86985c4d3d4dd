/*
 * Builds the body of a link-account request: external id, password, domain, external system, and
 * the current internal id under user_id. The internal id is seeded from LSDK at construction and
 * can be replaced with setInternalId. Unlike the login builder, it adds no device or location
 * data.
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class LinkAccountBuilder implements GenericJsonBuilder {
    private String externalId;
    private String domain;
    private String password;
    private String externalSystem;
    private String internalId;
    /**
     * Exposed only through its getter and setter; build does not write it.
     */
    private boolean isExisting;

    /**
     * The constructor is private, so getNewInstance is the only way to get an instance.
     */
    private LinkAccountBuilder() {
        this.internalId = LSDK.Auth.getInternalId();
    }

    public static LinkAccountBuilder getNewInstance() {
        return new LinkAccountBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject object = new JSONObject();

        try {
            if (!TextUtils.isEmpty(externalId)) {
                object.put("externalId", externalId);
            }

            if (!TextUtils.isEmpty(password)) {
                object.put("password", password);
            }


            if (!TextUtils.isEmpty(domain) ) {
                object.put("domain", domain);
            }

            if (!TextUtils.isEmpty(externalSystem)) {
                object.put("externalSystem", externalSystem);
            }

            // Written under user_id, not the anonymousInternalId key that the login builder uses.
            if (!TextUtils.isEmpty(internalId)) {
                object.put("user_id", internalId);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to build LinkAcoountBuilder");
        }

        return object;
    }

    public boolean isExisting() {
        return isExisting;
    }

    public LinkAccountBuilder setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public LinkAccountBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public LinkAccountBuilder setExternalSystem(String externalSystem) {
        this.externalSystem = externalSystem;
        return this;
    }


    public LinkAccountBuilder setInternalId(String internalId) {
        this.internalId = internalId;
        return this;
    }

    public LinkAccountBuilder setIsExisting(boolean isExisting) {
        this.isExisting = isExisting;
        return this;
    }

    public LinkAccountBuilder setPassword(String password) {
        this.password = password;
        return this;
    }
}
