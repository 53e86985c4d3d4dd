/*
 * One callback passes a flag, response code and message for an OTP resend.
 */
package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface ResendOtpListener extends BaseObserver {
    void onResendOtp(boolean isOtpSent, int responseCode, String message);
}
