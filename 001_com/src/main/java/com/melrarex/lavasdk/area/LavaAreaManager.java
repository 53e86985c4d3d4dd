/*
 * Holds a lazily created singleton that tracks whether area features are on and reports area entry
 * and exit to the server. On first access it reads the enabled flag from the SDK config's area
 * section and applies it through setEnabled. setEnabled starts the beacon detector service, or
 * stops it and resets geofence monitoring, then writes the flag back into that config object.
 * doEnter and doExit build the same request payload and differ only in endpoint and failure
 * message. isEnabled also requires a non-empty internal id, so it reports false until a user id is
 * known.
 */
package com.melrarex.lavasdk.area;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.beacon.LavaBeaconManager;
import com.melrarex.lavasdk.builder.area.AreaEnterOrExitBuilder;
import com.melrarex.lavasdk.config.model.Area;
import com.melrarex.lavasdk.config.model.SdkConfig;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.geofencing.GeoFenceManager;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.area.AreaEnterOrExitListener;

public class LavaAreaManager {

    /**
     * Created on the first getInstance call; creation and setup happen inside the synchronized
     * getter.
     */
    private static LavaAreaManager sInstance;

    /**
     * Defaults to true, so area features stay on when the config or its area section is missing.
     */
    private boolean isEnabled = true;

    private LavaAreaManager() {
    }

    /**
     * Get area manager
     */
    public synchronized static LavaAreaManager getInstance() {
        // setUp runs only on creation, so later config changes reach this flag only through
        // explicit setEnabled calls.
        if (sInstance == null) {
            sInstance = new LavaAreaManager();
            sInstance.setUp();
        }
        return sInstance;
    }

    private void setUp() {
        try {
            SdkConfig sdkConfig = LSDK.SdkConfig.getConfig();
            if (sdkConfig != null) {
                Area areaConfig = sdkConfig.getArea();
                if (areaConfig != null) {
                    // Goes through setEnabled rather than the field so the beacon and geofence
                    // side effects also run at startup.
                    setEnabled(areaConfig.getEnabled());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void doEnter(Context context, String areaId, String areaName, String areaType, AreaEnterOrExitListener listener) {
        try {
            AreaEnterOrExitBuilder builder = LSDK.Area.getAreaEnterOrExitBuilder();
            // The payload carries the area fields plus the current user's internal id; doExit sets
            // up the builder the same way.
            builder.setAreaId(areaId).setmAreaName(areaName).setAreaType(areaType).setInternalId(LSDK.Auth.getInternalId());
            ApiManager.getsInstance(context).areaEnterOrExit(builder.build(), listener, NetworkConstants.URL.AREA_ENTER, false, 2);
        } catch (Throwable t) {
            t.printStackTrace();
            // Any exception while building or sending is reported to the listener as a failure
            // with code -1, so callers still get a callback; a null listener is skipped.
            if (listener != null) {
                listener.onAreaEnterOrExit(false, -1, "Area enter failed");
            }
        }
    }

    public void doExit(Context context, String areaId, String areaName, String areaType, AreaEnterOrExitListener listener) {
        try {
            AreaEnterOrExitBuilder builder = LSDK.Area.getAreaEnterOrExitBuilder();
            builder.setAreaId(areaId).setmAreaName(areaName).setAreaType(areaType).setInternalId(LSDK.Auth.getInternalId());
            ApiManager.getsInstance(context).areaEnterOrExit(builder.build(), listener, NetworkConstants.URL.AREA_LEAVE, false, 2);
        } catch (Throwable t) {
            t.printStackTrace();
            if (listener != null) {
                listener.onAreaEnterOrExit(false, -1, "Area leave failed");
            }
        }
    }

    public boolean isEnabled() {
        // Example: the flag is true but no internal id is stored yet, so this returns false.
        return isEnabled && !TextUtils.isEmpty(LSDK.Auth.getInternalId());
    }

    public void setEnabled(boolean enabled) {
        try {
            CLog.i("Area Enabled " + enabled);
            isEnabled = enabled;
            // Enabling starts beacon detection; disabling stops it and also resets geofence
            // monitoring, so both area sources shut down together.
            if (isEnabled) {
                LavaBeaconManager.getInstance().startBeaconDetectorService();
            } else {
                LavaBeaconManager.getInstance().stopBeaconDetectorService();
                GeoFenceManager.getInstance().resetGeofenceMonitoring();
            }
            // Mirrors the new value into the config object so it agrees with this flag.
            SdkConfig sdkConfig = LSDK.SdkConfig.getConfig();
            if (sdkConfig != null) {
                Area areaConfig = sdkConfig.getArea();
                if (areaConfig != null) {
                    areaConfig.setEnabled(enabled);
                }
            }
        } catch (Throwable t) {
            // Failures are printed and swallowed; the field may already hold the new value when a
            // later step throws.
            t.printStackTrace();
        }
    }
}
