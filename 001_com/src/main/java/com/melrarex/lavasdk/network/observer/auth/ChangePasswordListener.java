/*
 * One callback passes a flag, response code and message for a password change.
 */
package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface ChangePasswordListener extends BaseObserver {
    void onChangePassword(boolean isSdkAuthorizationProblem, int responseCode, String message);
}
