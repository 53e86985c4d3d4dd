/*
 * Builds the JSON body for a beacon event from an internal id and a beacon id, both set through
 * chained setters. Null or empty values are left out.
 */
package com.melrarex.lavasdk.builder.beacon;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class BeaconEnterOrExitBuilder implements GenericJsonBuilder {

    private String internalId;
    private String beaconId;

    public static BeaconEnterOrExitBuilder getNewInstance() {
        return new BeaconEnterOrExitBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject requestJson = new JSONObject();
        try {
            // The internal id is written twice, under "user_id" and "internalId", so both keys are
            // present together or both are missing. The beacon id goes under "beacon_id".
            if (!TextUtils.isEmpty(this.internalId)) {
                requestJson.put("user_id", this.internalId);
                requestJson.put("internalId", this.internalId);

            }
            if (!TextUtils.isEmpty(this.beaconId))
                requestJson.put("beacon_id", this.beaconId);

        } catch (Throwable t) {
            t.printStackTrace();
            CLog.e("Unable to build request content");
        }
        return requestJson;
    }

    public BeaconEnterOrExitBuilder setBeaconId(String beaconId) {
        this.beaconId = beaconId;
        return this;
    }

    public BeaconEnterOrExitBuilder setInternalId(String internalId) {
        this.internalId = internalId;
        return this;
    }
}
