package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

/**
 * SDK interface observer sent after the forgot password button is pressed and the email is sent. This callback is to verify that the email was sent.
 */

public interface ForgotPasswordListener extends BaseObserver {
    /**
     * Flag is spelled isSDKAuthorizationProblem here; statusCode plays the response-code role.
     */
    void onForgotPassword(boolean isSDKAuthorizationProblem, int statusCode, String message);
}
