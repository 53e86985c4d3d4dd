/*
 * A Parcelable value holding a circle's latitude, longitude and radius as doubles. They are
 * written and read in that order. Fields that are never set stay 0.
 */
package com.melrarex.lavasdk.geofencing;

import android.os.Parcel;
import android.os.Parcelable;

/** Where a geofence is: centre (degrees) and radius (metres). */
public class RegionResource implements Parcelable {

    public static final Parcelable.Creator<RegionResource> CREATOR = new RegionResourceCreator();

    private double lat;
    private double lon;
    /**
     * GeoFenceManager skips regions whose radius is 0 or less, and casts the radius to float for
     * the fence.
     */
    private double radius;

    public RegionResource() {
    }

    RegionResource(Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
        // The read order must mirror writeToParcel.
        radius = in.readDouble();
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeDouble(radius);
    }
}
