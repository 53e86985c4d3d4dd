/*
 * Handles the result of a login that ran while an API request was waiting for it. The stored
 * statusCode, message, apiIndex and observer describe the original API failure, and they are
 * replayed to the manager only when the login does not succeed.
 */
package com.melrarex.lavasdk.network;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.observer.BaseObserver;
import com.melrarex.lavasdk.network.observer.auth.LoginListener;

class ApiLoginResultListener implements LoginListener {
    private final ApiManager manager;
    private final LoginListener listener;
    private final CommonRequest request;
    private final int statusCode;
    private final String message;
    private final String apiIndex;
    private final BaseObserver observer;

    ApiLoginResultListener(ApiManager manager, LoginListener listener, CommonRequest request,
                                  int statusCode, String message, String apiIndex, BaseObserver observer) {
        this.manager = manager;
        this.listener = listener;
        this.request = request;
        this.statusCode = statusCode;
        this.message = message;
        this.apiIndex = apiIndex;
        this.observer = observer;
    }

    @Override
    public void onLogin(boolean isLoggedIn, int requestIdentifier, String msg) {
        // requestIdentifier is mapped to a server error code. The already-logged-in code goes to
        // LSDK.Auth with the caller's listener, and the pending request is neither retried nor
        // answered on that path.
        switch (NetworkConstants.ServerErrorCodes.getEnumFromCode(requestIdentifier)) {
            case ERROR_CODE_USER_ALREADY_LOGGED_IN:
                LSDK.Auth.handleUserAlreadyLoggedIn(msg, listener);
                break;

            default:
                if (isLoggedIn) {
                    // On success the original request is sent again. On failure the saved API
                    // response is delivered, as though no login had been tried.
                    manager.retryPendingApiAfterLogin(request);
                } else {
                    manager.handleOnApiResponse(isLoggedIn, statusCode, message, apiIndex, observer, request);
                }
                break;
        }
    }
}
