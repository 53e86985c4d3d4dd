/*
 * A Parcelable holder for a region's id, name and RegionResource location. writeToParcel and the
 * package-private Parcel constructor handle the three fields in the same order: id, name, then
 * resource. Instances are built from a parcel through the separate creator class.
 */
package com.melrarex.lavasdk.geofencing;

import android.os.Parcel;
import android.os.Parcelable;

/** One monitored region: the area's id and name and where it is. */
public class GeoFenceModel implements Parcelable {

    /**
     * Parcel looks up this public static CREATOR field by name to rebuild instances.
     */
    public static final Parcelable.Creator<GeoFenceModel> CREATOR = new GeoFenceModelCreator();

    private String regionId;
    private String regionName;
    private RegionResource regionResource;

    public GeoFenceModel() {
    }

    GeoFenceModel(Parcel in) {
        regionId = in.readString();
        regionName = in.readString();
        // RegionResource's class loader is passed so the nested parcelable can be rebuilt; a null
        // resource that was written reads back as null.
        regionResource = in.readParcelable(RegionResource.class.getClassLoader());
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public RegionResource getRegionResource() {
        return regionResource;
    }

    public void setRegionResource(RegionResource regionResource) {
        this.regionResource = regionResource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor exactly, or the fields shift.
        dest.writeString(regionId);
        dest.writeString(regionName);
        dest.writeParcelable(regionResource, flags);
    }
}
