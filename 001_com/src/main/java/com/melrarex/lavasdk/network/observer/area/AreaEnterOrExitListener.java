/*
 * One callback passes a flag, response code and message for an area enter or exit.
 */
package com.melrarex.lavasdk.network.observer.area;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface AreaEnterOrExitListener extends BaseObserver {
    void onAreaEnterOrExit(boolean isSdkAuthorizationProblem, int responseCode, String message);
}
