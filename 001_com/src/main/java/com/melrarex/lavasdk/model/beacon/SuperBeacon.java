package com.melrarex.lavasdk.model.beacon;

/**
 * Marker interface for the supported beacon types.
 */
public interface SuperBeacon {

}
