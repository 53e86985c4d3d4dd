/*
 * One callback passes a flag, response code and message for a password-reset OTP request.
 */
package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface ResetPasswordOtpListener extends BaseObserver {
    void onResetPasswordOtp(boolean nwSuccess, int response, String message);
}
