/*
 * Holds the current user's internal id, a region id and an enter flag, and builds a JSON object
 * from the two ids. The constructor reads the internal id from LSDK.Auth, and the setters can
 * override any field afterwards.
 */
package com.melrarex.lavasdk.builder.region;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;

import org.json.JSONObject;

public class RegionStatusChangeBuilder implements GenericJsonBuilder {
    private String internalId;
    /**
     * Boxed so it can stay null until set. build never writes it, so it is only read back through
     * getIsEnter.
     */
    private Boolean isEnter = null;
    private String regionId;

    /**
     * Public as well as reachable through getNewInstance; both read the internal id when the
     * object is created.
     */
    public RegionStatusChangeBuilder() {
        internalId = LSDK.Auth.getInternalId();
    }

    public static RegionStatusChangeBuilder getNewInstance(){
        return new RegionStatusChangeBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(internalId)) {
                // The same id is written under both user_id and internalId.
                object.put("user_id", internalId);
                object.put("internalId", internalId);
            }

            // An unset or empty region id leaves region_id out of the object.
            if (!TextUtils.isEmpty(regionId)) {
                object.put("region_id", regionId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to build RegionStatusChangeBuilder");
        }
        return object;
    }

    public String getInternalId() {
        return internalId;
    }

    public Boolean getIsEnter() {
        return isEnter;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public void setIsEnter(Boolean enter) {
        isEnter = enter;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
