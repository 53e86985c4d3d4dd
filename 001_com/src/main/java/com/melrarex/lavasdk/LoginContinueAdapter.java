/*
 * Adapts a continue-login result into a LoginListener callback, passing the flag, status and
 * reason through unchanged. Nothing happens when no listener was given.
 */
package com.melrarex.lavasdk;

import com.melrarex.lavasdk.network.observer.auth.LoginContinueListener;
import com.melrarex.lavasdk.network.observer.auth.LoginListener;

/**
 * This class forwards the continue result to a LoginListener.
 */
final class LoginContinueAdapter implements LoginContinueListener{

    final LoginListener loginListener;

    LoginContinueAdapter(LoginListener loginListener){
        this.loginListener = loginListener;
    }

    @Override
    public void onContinue(boolean onLogin, int statusCode, String errorReason) {
        if(null != this.loginListener){
            this.loginListener.onLogin(onLogin,statusCode,errorReason);
        }
    }
}
