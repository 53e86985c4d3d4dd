/*
 * Holds one area record parsed by Gson: its id, name, created and modified date strings, plus a
 * nested Region and IBeacon. Each field maps through @SerializedName to a snake_case JSON key.
 * Each field is also marked @Expose, so Gson still handles it when built to take only exposed
 * fields. Getters and setters only read and assign, with no checks or copying.
 */
package com.melrarex.lavasdk.model.area;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrarex.lavasdk.model.beacon.IBeacon;
import com.melrarex.lavasdk.model.region.Region;

public class Area {
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("modified_date")
    @Expose
    private String modifiedDate;
    @SerializedName("area_id")
    @Expose
    private String areaId;
    @SerializedName("area_name")
    @Expose
    private String areaName;
    @SerializedName("region")
    @Expose
    private Region region;
    /**
     * Read from the i_beacon key, with the same IBeacon type that Beacon uses, so a change to
     * IBeacon affects both records.
     */
    @SerializedName("i_beacon")
    @Expose
    private IBeacon iBeacon;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public IBeacon getIBeacon() {
        return iBeacon;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public Region getRegion() {
        return region;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setIBeacon(IBeacon beacon) {
        iBeacon = beacon;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setRegion(Region region) {
        this.region = region;
    }
}
