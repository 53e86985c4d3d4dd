/*
 * One callback passes a flag, response code and message for a logout result.
 */
package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface LogoutListener extends BaseObserver {
    void onLogout(boolean isSdkAuthorizationProblem, int responseCode, String message);
}
