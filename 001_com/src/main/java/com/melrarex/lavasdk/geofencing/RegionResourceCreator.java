/*
 * Parcelable creator that rebuilds a RegionResource through its Parcel constructor and allocates
 * empty typed arrays of it.
 */
package com.melrarex.lavasdk.geofencing;

import android.os.Parcel;
import android.os.Parcelable;

final class RegionResourceCreator implements Parcelable.Creator<RegionResource> {
    @Override
    public RegionResource createFromParcel(Parcel source) {
        return new RegionResource(source);
    }

    @Override
    public RegionResource[] newArray(int size) {
        return new RegionResource[size];
    }
}
