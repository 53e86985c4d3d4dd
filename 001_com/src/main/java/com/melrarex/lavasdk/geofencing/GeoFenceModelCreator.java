/*
 * Parcelable creator that rebuilds a GeoFenceModel through its Parcel constructor and allocates
 * empty typed arrays of it.
 */
package com.melrarex.lavasdk.geofencing;

import android.os.Parcel;
import android.os.Parcelable;

final class GeoFenceModelCreator implements Parcelable.Creator<GeoFenceModel> {
    @Override
    public GeoFenceModel createFromParcel(Parcel source) {
        return new GeoFenceModel(source);
    }

    @Override
    public GeoFenceModel[] newArray(int size) {
        return new GeoFenceModel[size];
    }
}
