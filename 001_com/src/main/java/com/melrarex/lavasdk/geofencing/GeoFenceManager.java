/*
 * Keeps a lazily created GeofencingClient and, in SPManager, the list of regions registered last
 * time. refreshGeoFenceList compares the new list with that remembered list, removes fences whose
 * regions disappeared, saves the new list, and registers one enter/exit fence per valid region
 * against a single broadcast PendingIntent. setUp must run first, because every entry point
 * returns early while mContext is null. onStop drops the client, and the next call to client()
 * creates it again.
 */
package com.melrarex.lavasdk.geofencing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.builder.area.AreaEnterOrExitBuilder;
import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitors the stored areas' regions as Play-services geofences. A transition reaches
 * GeoFenceTransitionReceiver, which reports it through regionStatusChange: the region's flag is kept in the
 * database and the enter/exit is sent to the server (area/enter, area/exit).
 */
public class GeoFenceManager {

    private static GeoFenceManager sInstance;

    /**
     * Null until setUp runs; each method checks it before doing any work.
     */
    Context mContext;
    private GeofencingClient mClient;

    public static synchronized GeoFenceManager getInstance() {
        if (sInstance == null) {
            sInstance = new GeoFenceManager();
        }
        return sInstance;
    }

    /**
     * Stores the application context. The transition receiver calls this too, so the manager has a
     * context when a broadcast arrives.
     */
    public void setUp(Context context) {
        mContext = context.getApplicationContext();
    }

    public void onCreate() {
        // Creates the client early; client() only logs a failure, leaving the client null.
        client();
    }

    /** Coming to the foreground re-registers the stored regions (the fence list may have changed). */
    public void onStart() {
        if (mContext != null && LSDK.Area.isEnabled()) {
            refreshGeoFenceList(SPManager.getInstance(mContext).getRegion());
        }
    }

    /** Geofences keep being monitored in the background; only the client is let go. */
    public void onStop() {
        mClient = null;
    }

    /** Fetches the region list; its answer is stored and refreshes the fences (RegionResponseHandler). */
    public void getAndRefreshGeoFenceList() {
        if (mContext != null) ApiManager.getsInstance(mContext).getRegion(false, 2);
    }

    public ArrayList<GeoFenceModel> getCurrentEnteredGeofenceRegions() {
        // Returns an empty list, not null, when there is no context.
        if (mContext == null) return new ArrayList<>();
        return MySQLiteHelper.getInstance(mContext).getEnteredGeofenceRegions();
    }

    /** Replaces the monitored fences with these regions; flags of regions no longer listed are dropped. */
    @SuppressLint("MissingPermission")
    public void refreshGeoFenceList(List<GeoFenceModel> regions) {
        if (mContext == null) return;
        List<String> dropped = new ArrayList<>();
        // The remembered list comes from the previous refresh. Ids present there but missing from
        // the new list are collected for removal.
        List<GeoFenceModel> previous = SPManager.getInstance(mContext).getPreviousRegion();
        if (previous != null) {
            for (GeoFenceModel old : previous) {
                if (!contains(regions, old.getRegionId())) dropped.add(old.getRegionId());
            }
        }
        // The new list becomes the baseline before the client is fetched. A null regions list is
        // stored as an empty one.
        SPManager.getInstance(mContext).savePreviousRegionJson(regions == null ? new ArrayList<>() : regions);
        GeofencingClient client = client();
        if (client == null) return;
        if (!dropped.isEmpty()) {
            // Fences are removed by request id, and the same ids are handed to the listener.
            client.removeGeofences(dropped).addOnCompleteListener(new RegionFlagDeleteListener(this, dropped));
        }
        List<Geofence> fences = new ArrayList<>();
        if (regions != null) {
            for (GeoFenceModel region : regions) {
                RegionResource where = region.getRegionResource();
                // A region is skipped if it lacks a location or an id, or if its radius is not
                // positive. For example, radius 0 yields no fence.
                if (where == null || region.getRegionId() == null || where.getRadius() <= 0) continue;
                // The region id is used as the fence request id, which the receiver later matches
                // back to the stored region.
                fences.add(new Geofence.Builder().setRequestId(region.getRegionId())
                        .setCircularRegion(where.getLat(), where.getLon(), (float) where.getRadius())
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                        .build());
            }
        }
        // When nothing valid is left, the permission check and the add request are both skipped.
        // Removal of dropped fences was already started above.
        if (fences.isEmpty()) return;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            CLog.e("Location permission missing, regions not monitored");
            return;
        }
        // INITIAL_TRIGGER_ENTER makes a device that is already inside a region fire an enter event
        // as soon as the fence is added.
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER).addGeofences(fences).build();
        // Play services replaces a fence whose request id is already registered, so repeated
        // refreshes do not stack duplicates.
        client.addGeofences(request, transitionIntent()).addOnCompleteListener(new FenceRegisterListener(this));
    }

    /** Records the region's new state and reports it to the server. */
    public void regionStatusChange(AreaEnterOrExitBuilder builder) {
        // A builder with no enter/exit state is ignored, so nothing is stored or sent.
        if (mContext == null || builder == null || builder.getIsEnter() == null) return;
        // The local flag is written before the server report is queued.
        MySQLiteHelper.getInstance(mContext).addOrUpdateRegion(builder.getAreaId(),
                builder.getIsEnter() ? MySQLiteHelper.REGION.REGION_ENTERED : MySQLiteHelper.REGION.REGION_EXITED,
                builder.getmAreaName(), builder.getmAreaRadius());
        ApiManager.getsInstance(mContext).regionStatusChange(builder, false, 1);
    }

    /** Stops monitoring every fence. */
    public void resetGeofenceMonitoring() {
        if (mContext == null) return;
        // With the remembered list emptied, the next refresh has nothing to drop.
        SPManager.getInstance(mContext).savePreviousRegionJson(new ArrayList<>());
        GeofencingClient client = client();
        if (client != null) {
            // Removing by PendingIntent drops every fence registered with that intent.
            client.removeGeofences(transitionIntent()).addOnCompleteListener(new FenceStopListener(this));
        }
    }

    /**
     * A linear search by region id; a null list or null id counts as not found.
     */
    private static boolean contains(List<GeoFenceModel> regions, String id) {
        if (regions == null || id == null) return false;
        for (GeoFenceModel region : regions) {
            if (id.equals(region.getRegionId())) return true;
        }
        return false;
    }

    private GeofencingClient client() {
        if (mClient == null && mContext != null) {
            try {
                // Any Throwable is caught. A failure leaves mClient null so callers return early,
                // and the next call tries again.
                mClient = LocationServices.getGeofencingClient(mContext);
            } catch (Throwable e) {
                CLog.e("Geofencing unavailable: " + e.getMessage());
            }
        }
        return mClient;
    }

    private PendingIntent transitionIntent() {
        Intent intent = new Intent(mContext, GeoFenceTransitionReceiver.class);
        // Request code 0 and FLAG_UPDATE_CURRENT give the same PendingIntent on every call, which
        // removal by intent relies on. FLAG_MUTABLE lets Play services add the transition extras.
        return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }
}
