/*
 * Builds the JSON login body from an external id, password, domain and external system, each set
 * through a chained setter and written only when non-empty. Once those fields are in place, the
 * same object is passed to addLocationToJson on the LavaLocationManager singleton before it is
 * returned. A failure anywhere is printed and logged, and whatever keys were already written are
 * still returned.
 */
package com.melrarex.lavasdk.builder.auth.executive;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;
import com.melrarex.lavasdk.location.LavaLocationManager;

import org.json.JSONObject;

public class ExecutiveLoginBuilder implements GenericJsonBuilder {

    private String externalId;
    private String password;

    private String domain;
    private String externalSystem;

    public static ExecutiveLoginBuilder getNewInstance() {
        return new ExecutiveLoginBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject tempRequestJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.externalId))
                tempRequestJson.put("externalId", this.externalId);

            if (!TextUtils.isEmpty(this.password))
                tempRequestJson.put("password", this.password);

            if (!TextUtils.isEmpty(this.domain))
                tempRequestJson.put("domain", this.domain);

            if (!TextUtils.isEmpty(this.externalSystem))
                tempRequestJson.put("externalSystem", this.externalSystem);

            // This call comes last, so if it throws, the four credential keys are already in the
            // object that the catch block lets through.
            LavaLocationManager.getInstance().addLocationToJson(tempRequestJson);

        } catch (Throwable t) {
            t.printStackTrace();
            CLog.e("Unable to build ExecutiveLoginBuilder");
        }
        return tempRequestJson;
    }

    public ExecutiveLoginBuilder setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public ExecutiveLoginBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public ExecutiveLoginBuilder setExternalSystem(String externalSystem) {
        this.externalSystem = externalSystem;
        return this;
    }

    public ExecutiveLoginBuilder setPassword(String password) {
        this.password = password;
        return this;
    }
}
