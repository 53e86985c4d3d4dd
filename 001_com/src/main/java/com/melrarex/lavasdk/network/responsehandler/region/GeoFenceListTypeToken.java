package com.melrarex.lavasdk.network.responsehandler.region;

import com.google.gson.reflect.TypeToken;
import com.melrarex.lavasdk.geofencing.GeoFenceModel;

import java.util.List;

/**
 * Typetoken required for parsing GeoFence list
 */

final class GeoFenceListTypeToken extends TypeToken<List<GeoFenceModel>> {
}
