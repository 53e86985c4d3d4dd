/*
 * Shared request-body builder for login and registration, extended by LoginBuilder and
 * RegisterBuilder, which add only factories. It seeds the current internal id from LSDK at
 * construction and lets callers set credentials and account details. build writes the set fields,
 * then lets LSDK.Device and LavaLocationManager add device and location data to the same object.
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;
import com.melrarex.lavasdk.location.LavaLocationManager;

import org.json.JSONObject;

public class GenericLoginRegisterBuilder implements GenericJsonBuilder {
    private String domain;
    private String internalId;
    private String externalId;
    private String password;
    private String externalSystem;
    private boolean isExecutive = false;
    private boolean thirdPartyLogin = false;
    private String advertisingId;

    /**
     * Public so the subclasses can call it implicitly; each new instance reads the internal id
     * afresh.
     */
    public GenericLoginRegisterBuilder() {
        this.internalId = LSDK.Auth.getInternalId();
    }

    @Override
    public JSONObject build() {
        JSONObject object = new JSONObject();

        try {
            if (!TextUtils.isEmpty(internalId)) {
                // The seeded id is sent as anonymousInternalId, a different key from the user_id
                // used by the other builders.
                object.put("anonymousInternalId", internalId);
            }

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

            if(!TextUtils.isEmpty(advertisingId)) {
                object.put("advertisingId", advertisingId);
            }

            // Sent only when true; false leaves the key out rather than writing false.
            if(thirdPartyLogin) {
                object.put("thirdPartyLogin", thirdPartyLogin);
            }

            // Device info and location go in after the caller's fields; a throw in either is
            // caught below, and the fields already put are still returned.
            LSDK.Device.addDeviceInfoToObject(object);
            LavaLocationManager.getInstance().addLocationToJson(object);
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to build GenericLoginRegisterBuilder");
        }

        return object;
    }

    public String getDomain() {
        return domain;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getExternalSystem() {
        return externalSystem;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Held for callers only; build does not write it.
     */
    public boolean isExecutive() {
        return isExecutive;
    }

    public boolean isThirdPartyLogin() {
        return thirdPartyLogin;
    }

    /**
     * Returns void, so it cannot be chained with the other setters.
     */
    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public GenericLoginRegisterBuilder setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public GenericLoginRegisterBuilder setExecutive(boolean isExecutive) {
        this.isExecutive = isExecutive;
        return this;
    }

    public GenericLoginRegisterBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public GenericLoginRegisterBuilder setExternalSystem(String externalSystem) {
        this.externalSystem = externalSystem;
        return this;
    }

    /**
     * Replaces the id read at construction.
     */
    public GenericLoginRegisterBuilder setInternallId(String internallId) {
        this.internalId = internallId;
        return this;
    }

    public GenericLoginRegisterBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public GenericLoginRegisterBuilder setThirdPartyLogin(boolean thirdPartyLogin) {
        this.thirdPartyLogin = thirdPartyLogin;
        return this;
    }
}
