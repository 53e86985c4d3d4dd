package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

/**
 * Otp Listener. It passes the OTP verify status.
 */
public interface VerifyOptListener extends BaseObserver {
    /**
     * OTP verification interface method.
     *
     * @param verificationStatus flag passes the success or the failure of the network call.
     * @param statusCode         status code for the OTP verification network call
     * @param message            Any error message from the backend.
     */
    void onVerifyOtp(boolean verificationStatus, int statusCode, String message);
}
