/*
 * Describes one beacon record from the server: its id and name plus a Gimbal and an IBeacon
 * description, read from the keys gimbal_beacon and i_beacon. Each nested description is null when
 * its key is absent, so callers check which one is set before using it.
 */
package com.melrarex.lavasdk.model.beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Beacon {
    @SerializedName("gimbal_beacon")
    @Expose
    private Gimbal gimbalBeacon;

    @SerializedName("i_beacon")
    @Expose
    private IBeacon iBeacon;

    @SerializedName("beacon_name")
    @Expose
    private String beaconName;

    @SerializedName("beacon_id")
    @Expose
    private String beaconId;

    public String getBeaconId() {
        return beaconId;
    }

    public String getBeaconName() {
        return beaconName;
    }

    public Gimbal getGimbalBeacon() {
        return gimbalBeacon;
    }

    public IBeacon getIBeacon() {
        return iBeacon;
    }

    public void setBeaconId(String beaconId) {
        this.beaconId = beaconId;
    }

    public void setBeaconName(String beaconName) {
        this.beaconName = beaconName;
    }

    public void setGimbalBeacon(Gimbal gimbalBeacon) {
        this.gimbalBeacon = gimbalBeacon;
    }

    public void setIBeacon(IBeacon iBeacon) {
        this.iBeacon = iBeacon;
    }
}
