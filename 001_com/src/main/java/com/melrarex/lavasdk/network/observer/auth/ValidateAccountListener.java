/*
 * One callback passes a flag, response code and message for account validation.
 */
package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface ValidateAccountListener extends BaseObserver {
    void onValidate(boolean isSDKAuthorizationProblem, int responseCode, String message);
}
