/*
 * Receives the Facebook user fetched by the social flow and registers it with the SDK. A user that
 * is missing or has an empty id makes the listener get onRegister(false, -1, reason), where the
 * reason is the logged text. Otherwise, a RegisterBuilder gets the Facebook id, the Facebook
 * external system and the "MOBILE" domain, and it is passed to LSDK.Auth.register.
 */
package com.melrarex.lavasdk;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.auth.RegisterBuilder;
import com.melrarex.lavasdk.constant.LavaConstants;
import com.melrarex.lavasdk.network.observer.auth.RegisterListener;
import com.melrarex.lavasdk.social.fb.FacebookLoginObserver;
import com.melrarex.lavasdk.social.fb.model.FaceBookUser;

final class FacebookRegisterObserver implements FacebookLoginObserver {

    final RegisterListener registerListener;

    FacebookRegisterObserver(RegisterListener registerListener){
        this.registerListener = registerListener;
    }

    @Override
    public void onUserFetched(FaceBookUser user) {
        if(null == user || TextUtils.isEmpty(user.id)){
            String err = CLog.e("fb user null or fbid null ");
            // A null listener is only checked on this error path; the success path passes it on as
            // it is.
            if(null != this.registerListener) registerListener.onRegister(false, -1, err);
            return;
        }
        RegisterBuilder rb = LSDK.Auth.getRegisterBuilder();
        rb.setExternalId(user.id).setExternalSystem(LavaConstants.ExternalSystem.FACEBOOK.getId()).setDomain("MOBILE");
        LSDK.Auth.register(rb,registerListener);
    }
}
