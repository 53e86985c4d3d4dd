/*
 * One callback passes a flag, response code and message for a beacon enter or exit.
 */
package com.melrarex.lavasdk.network.observer.beacon;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface BeaconEnterOrExitListener extends BaseObserver {
    void onBeaconEnterOrExit(boolean isSdkAuthorizationProblem, int responseCode, String message);
}
