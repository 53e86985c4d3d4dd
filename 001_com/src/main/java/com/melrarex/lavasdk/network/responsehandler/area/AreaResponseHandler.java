/*
 * Processes the server's area list: the body is parsed with Gson and, when it carries an area,
 * stored raw in shared preferences. Geofence regions are then read back from preferences and
 * refreshed, and beacons are refreshed. Failures are only logged and no caller is notified.
 */
package com.melrarex.lavasdk.network.responsehandler.area;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.geofencing.GeoFenceModel;
import com.melrarex.lavasdk.model.area.AreaResponse;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.List;

public class AreaResponseHandler {
    public static void handle(Context context, int httpStatusCode, String response) {
        if (TextUtils.isEmpty(response)) {
            CLog.e(NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }
        try {
            AreaResponse areaResponse = parseArea(response);
            if (areaResponse == null) {
                CLog.e("Area list from server is null");
                return;
            }

            //saving area response to sp
            if (areaResponse.getArea() != null) {
                // The raw response string is stored as received, before the region list is read
                // back below.
                SPManager.getInstance(context).saveAreaJson(response);
            }

            {
                // The region list comes from preferences, not from areaResponse, and a null list
                // skips the geofence refresh.
                List<GeoFenceModel> geofenceList = SPManager.getInstance(context).getRegion();
                if (geofenceList != null) {
                    LSDK.Region.refreshGeoFenceList(geofenceList);
                }
            }

            {
                LSDK.Beacon.refreshBeacon();
            }

        } catch (Throwable tr) {
            // Any throwable from parsing, storage or either refresh ends here with only a log
            // line.
            CLog.e("Unable to refresh Area");
        }
    }

    /**
     * Returns null for an empty string or when Gson throws, so callers test for null rather than
     * catch.
     */
    public static AreaResponse parseArea(String areaJson) {
        if (TextUtils.isEmpty(areaJson))
            return null;

        try {
            Gson gson = new Gson();
            return gson.fromJson(areaJson, AreaResponse.class);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return null;
    }
}
