/*
 * One callback passes a flag, a response code and an array of Area models.
 */
package com.melrarex.lavasdk.network.observer.area;

import com.melrarex.lavasdk.model.area.Area;
import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface AreaListener extends BaseObserver {
    void onAreaReceived(boolean isSdkAuthorizationProblem, int responseCode, Area[] regions);
}
