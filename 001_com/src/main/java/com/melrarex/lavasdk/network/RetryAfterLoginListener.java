/*
 * Resends a pending CommonRequest through the ApiManager once a login succeeds. A failed login is
 * dropped with no callback to the request's observers, and requestIdentifier and msg are ignored.
 */
package com.melrarex.lavasdk.network;

import com.melrarex.lavasdk.network.observer.auth.LoginListener;

class RetryAfterLoginListener implements LoginListener {
    private final ApiManager manager;
    private final CommonRequest request;

    RetryAfterLoginListener(ApiManager manager, CommonRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onLogin(boolean isLoggedIn, int requestIdentifier, String msg) {
        if (isLoggedIn) {
            manager.retryPendingApiAfterLogin(request);
        }
    }
}
