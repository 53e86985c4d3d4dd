/*
 * Builds the JSON body for an area enter or exit report: area id, type and name plus the user id,
 * then location fields added by LavaLocationManager. The enter flag and radius are held for
 * callers through getters and setters, but build does not write them. Instances come only from
 * getNewInstance, since the constructor is private.
 */
package com.melrarex.lavasdk.builder.area;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;
import com.melrarex.lavasdk.location.LavaLocationManager;

import org.json.JSONObject;

public class AreaEnterOrExitBuilder implements GenericJsonBuilder {

    private String mAreaId;
    private String mAreaType;
    private String mInternalId;
    private Boolean isEnter = null;
    private String mAreaName = null;
    /**
     * Starts at 0.0 rather than null, so getmAreaRadius returns 0.0 until it is set.
     */
    private Double mAreaRadius = (double) 0;

    /**
     * A failure reading the internal id is swallowed, leaving mInternalId null, so build omits
     * both id keys unless setInternalId is called.
     */
    private AreaEnterOrExitBuilder() {
        try {
            mInternalId = LSDK.Auth.getInternalId();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static AreaEnterOrExitBuilder getNewInstance() {
        return new AreaEnterOrExitBuilder();
    }

    @Override
    public JSONObject build() {
        JSONObject object = new JSONObject();

        try {
            // The same id is written under two keys, user_id and internalId.
            if (!TextUtils.isEmpty(mInternalId)) {
                object.put("user_id", mInternalId);
                object.put("internalId", mInternalId);
            }

            if (!TextUtils.isEmpty(mAreaId)) {
                object.put("area_id", mAreaId);
            }

            if (!TextUtils.isEmpty(mAreaType)) {
                object.put("area_type", mAreaType);
            }

            if (!TextUtils.isEmpty(mAreaName)) {
                object.put("area_name", mAreaName);
            }

            // Location is added after the area fields and inside the try, so if it throws, the
            // area fields already put are still returned.
            LavaLocationManager.getInstance().addLocationToJson(object);
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to build request content");
        }

        return object;
    }

    public String getAreaId() {
        return mAreaId;
    }

    public Boolean getIsEnter() {
        return isEnter;
    }

    public String getmAreaName() {
        return mAreaName;
    }

    public Double getmAreaRadius() {
        return mAreaRadius;
    }

    public AreaEnterOrExitBuilder setAreaId(String mAreaId) {
        this.mAreaId = mAreaId;
        return this;
    }

    public AreaEnterOrExitBuilder setAreaType(String mAreaType) {
        this.mAreaType = mAreaType;
        return this;
    }

    public AreaEnterOrExitBuilder setInternalId(String mInternalId) {
        this.mInternalId = mInternalId;
        return this;
    }

    public void setIsEnter(Boolean isEnter) {
        this.isEnter = isEnter;
    }

    public AreaEnterOrExitBuilder setmAreaName(String mAreaName) {
        this.mAreaName = mAreaName;
        return this;
    }

    public void setmAreaRadius(Double mAreaRadius) {
        this.mAreaRadius = mAreaRadius;
    }

    // Area types
    public static class AreaType {
        public static final String IBEACON = "ibeacon";
        public static final String REGION = "region";
        public static final String GIMBAL_BEACON = "gimbalbeacon";
    }
}
