/*
 * Receives the Facebook user fetched by the social login flow and turns it into an SDK login. A
 * user that is missing or has an empty id is reported to the listener as a failure with status -1.
 * Otherwise, a LoginBuilder gets the Facebook id as its external id, the Facebook external system
 * and the "MOBILE" domain, and LSDK.Auth.login runs with the stored forceLogin flag.
 */
package com.melrarex.lavasdk;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.auth.LoginBuilder;
import com.melrarex.lavasdk.constant.LavaConstants;
import com.melrarex.lavasdk.network.observer.auth.LoginListener;
import com.melrarex.lavasdk.social.fb.FacebookLoginObserver;
import com.melrarex.lavasdk.social.fb.model.FaceBookUser;

final class FacebookLoginHandler implements FacebookLoginObserver {

    final LoginListener loginListener;
    final boolean forceLogin;

    FacebookLoginHandler(LoginListener loginListener, boolean forceLogin){
        this.loginListener = loginListener;
        this.forceLogin = forceLogin;
    }

    @Override
    public void onUserFetched(FaceBookUser user) {
        if(null == user || TextUtils.isEmpty(user.id)){
            // CLog.e returns the logged text, which is then reused as the error reason.
            String err = CLog.e("fb user null or fbid null ");
            if(null != this.loginListener) loginListener.onLogin(false, -1, err);
            return;
        }
        LoginBuilder lb = LSDK.Auth.getLoginBuilder();
        lb.setExternalId(user.id).setExternalSystem(LavaConstants.ExternalSystem.FACEBOOK.getId()).setDomain("MOBILE");
        LSDK.Auth.login(lb, forceLogin, loginListener);
    }

}
