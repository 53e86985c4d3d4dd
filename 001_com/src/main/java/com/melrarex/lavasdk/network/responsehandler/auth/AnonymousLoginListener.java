/*
 * Logs the outcome of an anonymous login. A failed login logs the server message, if there is one,
 * and then a critical warning that SDK features may not work. Every call, success or failure, also
 * writes a debug line with all three arguments.
 */
package com.melrarex.lavasdk.network.responsehandler.auth;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.network.observer.auth.LoginListener;

final class AnonymousLoginListener implements LoginListener {
    @Override
    public void onLogin(boolean status, int code, String message) {
        if (!status) {
            if (!TextUtils.isEmpty(message)) {
                CLog.critical("Anonymous login: " + message);
            }
            CLog.critical("Anonymous login failed...All SDK features may not work properly");
        }
        CLog.d("onLogin() called with: success = [" + status + "], code = [" + code + "], message = [" + message + "]");
    }
}
