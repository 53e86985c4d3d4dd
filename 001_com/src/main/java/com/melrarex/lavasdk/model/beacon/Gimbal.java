/*
 * Describes a Gimbal beacon by uuid and name and can be passed between Android components as a
 * Parcelable. Only id is read from JSON; uuid and name come from the constructor or the setters.
 * Parceling writes uuid then name, and the Parcel constructor reads them in that order, so id is
 * not carried across a parcel round trip.
 */
package com.melrarex.lavasdk.model.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gimbal implements SuperBeacon, Parcelable {

    /**
     * Android calls createFromParcel to rebuild an instance from a Parcel; newArray only allocates
     * an empty array of the given size.
     */
    public static final Creator<Gimbal> CREATOR = new Creator<Gimbal>() {
        @Override
        public Gimbal createFromParcel(Parcel in) {
            return new Gimbal(in);
        }

        @Override
        public Gimbal[] newArray(int size) {
            return new Gimbal[size];
        }
    };
    @SerializedName("id")
    @Expose
    private String id;
    private String mUuid;
    private String mBeaconName;

    /**
     * Must read in the same order writeToParcel writes, since a Parcel has no field names;
     * swapping one side alone mixes up uuid and name.
     */
    protected Gimbal(Parcel in) {
        mUuid = in.readString();
        mBeaconName = in.readString();
    }

    public Gimbal(String uuid, String beaconName) {
        mUuid = uuid;
        mBeaconName = beaconName;
    }

    public String getBeaconName() {
        return mBeaconName;
    }

    public String getId() {
        return id;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setBeaconName(String beaconName) {
        mBeaconName = beaconName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUuid);
        dest.writeString(mBeaconName);
    }
}
