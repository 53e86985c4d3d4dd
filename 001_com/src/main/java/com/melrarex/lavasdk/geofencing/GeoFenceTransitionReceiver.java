/*
 * Turns one geofence broadcast into region reports. It parses the event and ignores errors and any
 * transition other than enter or exit. Then, for each triggering fence, it builds an
 * AreaEnterOrExitBuilder keyed by the fence request id. The stored region with that id supplies
 * the name and radius, and the result is passed to the manager.
 */
package com.melrarex.lavasdk.geofencing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.builder.area.AreaEnterOrExitBuilder;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.List;

/** Receives Play-services geofence transitions and reports each through GeoFenceManager.regionStatusChange. */
public class GeoFenceTransitionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // Intents that carry no geofence event, or an error, are dropped without logging.
        if (event == null || event.hasError() || event.getTriggeringGeofences() == null) return;
        int transition = event.getGeofenceTransition();
        if (transition != Geofence.GEOFENCE_TRANSITION_ENTER && transition != Geofence.GEOFENCE_TRANSITION_EXIT) return;
        // setUp gives the manager a context, since regionStatusChange returns early without one.
        GeoFenceManager.getInstance().setUp(context);
        List<GeoFenceModel> regions = SPManager.getInstance(context).getRegion();
        for (Geofence fence : event.getTriggeringGeofences()) {
            AreaEnterOrExitBuilder builder = AreaEnterOrExitBuilder.getNewInstance().setAreaId(fence.getRequestId())
                    .setAreaType(AreaEnterOrExitBuilder.AreaType.REGION).setInternalId(LSDK.Auth.getInternalId());
            builder.setIsEnter(transition == Geofence.GEOFENCE_TRANSITION_ENTER);
            // If no stored region matches, the report is still sent with just the id and state.
            if (regions != null) {
                for (GeoFenceModel region : regions) {
                    // Request ids are the region ids set by refreshGeoFenceList.
                    if (fence.getRequestId().equals(region.getRegionId())) {
                        builder.setmAreaName(region.getRegionName());
                        if (region.getRegionResource() != null) builder.setmAreaRadius(region.getRegionResource().getRadius());
                    }
                }
            }
            GeoFenceManager.getInstance().regionStatusChange(builder);
        }
    }
}
