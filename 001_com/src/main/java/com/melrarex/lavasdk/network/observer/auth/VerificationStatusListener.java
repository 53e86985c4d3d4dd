/*
 * One callback passes a flag, status code and message for a verification status check.
 */
package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface VerificationStatusListener extends BaseObserver {
    void onVerification(boolean isOTPSent, int statusCode, String responseMessage);
}
