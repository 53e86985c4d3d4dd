/*
 * One callback passes a flag, status code and message for a registration attempt.
 */
package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface RegisterListener extends BaseObserver {
    void onRegister(boolean isOTPSent, int statusCode, String responseMessage);
}
