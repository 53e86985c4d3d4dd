/*
 * Parses a region response body as a JSON list of geofence models. When parsing yields a list, it
 * stores the raw JSON through SPManager and passes the list to LSDK.Region.refreshGeoFenceList.
 * Empty bodies, a null parse result and any thrown error are only logged.
 */
package com.melrarex.lavasdk.network.responsehandler.region;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.geofencing.GeoFenceModel;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.List;

/**
 * Handler to parse response for Region/GeoFence List
 */

public class RegionResponseHandler {

    public static void handle(Context context, int statusCode, String response) {

        if (TextUtils.isEmpty(response)) {
            CLog.e(NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
        } else {
            try {
                List<GeoFenceModel> gfList = new Gson().fromJson(response, new GeoFenceListTypeToken().getType());
                if (gfList != null) {
                    // The raw text is stored only after it parsed to a non-null list, and the
                    // status code is never consulted.
                    SPManager.getInstance(context).saveRegionJson(response);
                    LSDK.Region.refreshGeoFenceList(gfList);
                } else {
                    CLog.e("Unable to refresh region gfList null");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                CLog.e("Unable to refresh region");
            }

        }
    }

}
