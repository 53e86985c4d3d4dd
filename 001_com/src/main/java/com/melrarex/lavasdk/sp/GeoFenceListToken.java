/*
 * Gson TypeToken subclass that keeps the generic type List<GeoFenceModel> at runtime, so a JSON
 * list can be turned back into geofence models.
 */
package com.melrarex.lavasdk.sp;

import com.google.gson.reflect.TypeToken;
import com.melrarex.lavasdk.geofencing.GeoFenceModel;

import java.util.List;

class GeoFenceListToken extends TypeToken<List<GeoFenceModel>> {
    final SPManager manager;

    GeoFenceListToken(SPManager manager) {
        this.manager = manager;
    }
}
