/*
 * Describes an iBeacon. major, minor, uuid and a threshold distance come from JSON, while the
 * entered and exited flags, timestamp, address, rssi, accuracy, distance, name and id are filled
 * in through setters. The class is Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor handle the same twelve fields in the same order. The
 * timestamp is the only field left out, so a rebuilt copy reads it as 0.
 */
package com.melrarex.lavasdk.model.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IBeacon implements SuperBeacon, Parcelable {

    public static final Creator<IBeacon> CREATOR = new Creator<IBeacon>() {
        @Override
        public IBeacon createFromParcel(Parcel in) {
            return new IBeacon(in);
        }

        @Override
        public IBeacon[] newArray(int size) {
            return new IBeacon[size];
        }
    };
    /**
     * major and minor are kept as the Strings that were sent, not parsed into numbers.
     */
    @SerializedName("major")
    @Expose
    private String major;

    @SerializedName("minor")
    @Expose
    private String minor;

    @SerializedName("uuid")
    @Expose
    private String uuid;
    /**
     * A boxed Double, so a missing key leaves it null; the parcel code keeps that null through
     * writeValue and readValue.
     */
    @SerializedName("threshold_distance")
    @Expose
    private Double thresholdDistance;
    /**
     * The entered and exited flags start false and change only through their setters; setting one
     * does not clear the other.
     */
    private boolean isEntered = false;
    private boolean isExited = false;
    /**
     * Not written to the Parcel, so a copy rebuilt through CREATOR has 0 here.
     */
    private long mTimeStamp;
    private String address;
    private int rssi;

    private String accuracy;
    private String distance;
    private String beaconName;
    private String beaconId;

    /**
     * Lets Gson and callers create a blank instance whose run-time fields are then filled through
     * the setters.
     */
    public IBeacon() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a Parcel keeps no field
     * names, so one mismatch shifts every later value.
     */
    protected IBeacon(Parcel in) {
        major = in.readString();
        minor = in.readString();
        uuid = in.readString();
        thresholdDistance = (Double) in.readValue(Double.class.getClassLoader());
        // Each boolean travels as a single byte, and any non-zero byte reads back as true.
        isEntered = in.readByte() != 0x00;
        isExited = in.readByte() != 0x00;
        address = in.readString();
        rssi = in.readInt();
        accuracy = in.readString();
        distance = in.readString();
        beaconName = in.readString();
        beaconId = in.readString();
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getAddress() {
        return address;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public String getBeaconName() {
        return beaconName;
    }

    public String getDistance() {
        return distance;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public int getRssi() {
        return rssi;
    }

    public Double getThresholdDistance() {
        return thresholdDistance;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isEntered() {
        return isEntered;
    }

    public boolean isExited() {
        return isExited;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBeaconId(String beaconId) {
        this.beaconId = beaconId;
    }

    public void setBeaconName(String beaconName) {
        this.beaconName = beaconName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEntered(boolean entered) {
        isEntered = entered;
    }

    public void setExited(boolean exited) {
        isExited = exited;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setThresholdDistance(Double thresholdDistance) {
        this.thresholdDistance = thresholdDistance;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(major);
        dest.writeString(minor);
        dest.writeString(uuid);
        // writeValue tags the value with its type, so a null thresholdDistance survives the round
        // trip, which a plain writeDouble could not carry.
        dest.writeValue(thresholdDistance);
        // Writes 1 for true and 0 for false, matching the readByte check in the Parcel
        // constructor.
        dest.writeByte((byte) (isEntered ? 0x01 : 0x00));
        dest.writeByte((byte) (isExited ? 0x01 : 0x00));
        dest.writeString(address);
        dest.writeInt(rssi);
        dest.writeString(accuracy);
        dest.writeString(distance);
        dest.writeString(beaconName);
        dest.writeString(beaconId);
    }
}
