/*
 * One callback passes a flag, a response code and an array of Beacon models.
 */
package com.melrarex.lavasdk.network.observer.beacon;

import com.melrarex.lavasdk.model.beacon.Beacon;
import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface BeaconListener extends BaseObserver {
    void onBeaconReceived(boolean isSDKAuthorizationProblem, int responseCode, Beacon[] beacons);
}
