package com.melrarex.lavasdk.geofencing;

import com.melrarex.lavasdk.model.region.AreaDistance;

import java.util.List;

/** Receives the distance from the current location to each stored region, nearest first. */
public interface RegionDistanceListenre {
    void onRegionDistance(List<AreaDistance> distances);
}
