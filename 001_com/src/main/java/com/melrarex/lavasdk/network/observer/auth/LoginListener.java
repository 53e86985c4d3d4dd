package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

/**
 * Login Listener. It passes the login status and the result of the login network call.
 */
public interface LoginListener extends BaseObserver {
    /**
     * Login result interface method.
     *
     * @param isSuccess           flag passes the success or the failure of the network call.
     * @param statusCode          status code for the Login network call
     * @param resultString result string for debugging purpose
     */
    void onLogin(boolean isSuccess, int statusCode, String resultString);
}
