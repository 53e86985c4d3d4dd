/*
 * An AsyncTask that reads the current location and the stored regions in doInBackground. It works
 * out each region's distance from its edge and sorts the list ascending. onPostExecute then hands
 * that list to the listener on the main thread.
 */
package com.melrarex.lavasdk.geofencing;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.melrarex.lavasdk.location.LavaLocationManager;
import com.melrarex.lavasdk.model.region.AreaDistance;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Works out, off the main thread, how far (metres) the last known location is from the edge of each stored
 * region (negative inside it), nearest first. Without a location or regions the list is empty.
 */
public class RegionDistanceAsyncTask extends AsyncTask<Context, Void, List<AreaDistance>> {

    private final RegionDistanceListenre listener;

    public RegionDistanceAsyncTask(RegionDistanceListenre listener) {
        this.listener = listener;
    }

    @Override
    protected List<AreaDistance> doInBackground(Context... contexts) {
        List<AreaDistance> distances = new ArrayList<>();
        // refreshLocation runs on the background thread here.
        Location here = LavaLocationManager.getInstance().refreshLocation();
        // Only the first context given to execute is used, so execute needs at least one.
        List<GeoFenceModel> regions = SPManager.getInstance(contexts[0]).getRegion();
        if (here == null || regions == null) return distances;
        for (GeoFenceModel region : regions) {
            RegionResource where = region.getRegionResource();
            // Regions with no location are left out of the result.
            if (where == null) continue;
            float[] result = new float[1];
            Location.distanceBetween(here.getLatitude(), here.getLongitude(), where.getLat(), where.getLon(), result);
            // The value is the distance to the centre minus the radius. For example, 150 m from
            // the centre of a 100 m region gives 50, and 40 m gives -60.
            distances.add(new AreaDistance(region.getRegionName(), result[0] - where.getRadius()));
        }
        // Ascending order puts the nearest region first, or the one the device is deepest inside.
        Collections.sort(distances, Comparator.comparingDouble(AreaDistance::getDistance));
        return distances;
    }

    @Override
    protected void onPostExecute(List<AreaDistance> distances) {
        // With a null listener the result is simply discarded.
        if (listener != null) listener.onRegionDistance(distances);
    }
}
