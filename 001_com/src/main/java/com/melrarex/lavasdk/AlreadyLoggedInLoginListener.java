/*
 * Wraps another LoginListener and sends one server error, "user already logged in", to
 * LSDK.Auth.handleUserAlreadyLoggedIn. Every other result goes straight to the wrapped listener
 * unchanged.
 */
package com.melrarex.lavasdk;

import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.observer.auth.LoginListener;

/**
 * This class handles the user already logged in error case.
 */
final class AlreadyLoggedInLoginListener implements LoginListener {

    final LoginListener delegate;

    AlreadyLoggedInLoginListener(LoginListener loginListener){
        this.delegate = loginListener;
    }

    @Override
    public void onLogin(boolean isSuccess, int statusCode, String errorReason) {
        // The raw status code is turned into a ServerErrorCodes constant so that the switch can
        // pick out the single case handled here.
        NetworkConstants.ServerErrorCodes error = NetworkConstants.ServerErrorCodes.getEnumFromCode(statusCode);
        switch (error){
            case ERROR_CODE_USER_ALREADY_LOGGED_IN:
                // The delegate is not called here; it is handed to the auth handler together with
                // the reason.
                LSDK.Auth.handleUserAlreadyLoggedIn(errorReason, delegate);
                break;
            default:
                delegate.onLogin(isSuccess, statusCode, errorReason);
                break;
        }
    }
}
