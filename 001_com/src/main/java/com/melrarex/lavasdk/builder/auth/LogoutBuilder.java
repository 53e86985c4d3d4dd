/*
 * Builds the logout request body: the internal id, seeded from LSDK at construction, and an
 * optional domain, followed by device info and location added by LSDK.Device and
 * LavaLocationManager.
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;
import com.melrarex.lavasdk.location.LavaLocationManager;

import org.json.JSONObject;

public class LogoutBuilder implements GenericJsonBuilder {
    private String domain;
    private String internalId;

    private LogoutBuilder() {
        this.internalId = LSDK.Auth.getInternalId();
    }

    public static LogoutBuilder getNewInstance() {
        return new LogoutBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject object = new JSONObject();

        try {
            // The same id is written under both internalId and user_id; when it is empty, neither
            // key appears.
            if (!TextUtils.isEmpty(internalId)) {
                object.put("internalId", internalId);
                object.put("user_id", internalId);
            }

            if (!TextUtils.isEmpty(domain)) {
                object.put("domain", domain);
            }

            // Added last inside the try, so a throw here still returns the id and domain already
            // put.
            LSDK.Device.addDeviceInfoToObject(object);
            LavaLocationManager.getInstance().addLocationToJson(object);
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to build LogoutBuilder");
        }

        return object;
    }

    public LogoutBuilder setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public LogoutBuilder setInternalId(String internalId) {
        this.internalId = internalId;
        return this;
    }
}
