/*
 * One callback passes a flag, status code and message after resending an email verification.
 */
package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface ResendEmailVerificationListener extends BaseObserver {
    void onResendEmailVerificaion(boolean isOTPSent, int statusCode, String responseMessage);
}
