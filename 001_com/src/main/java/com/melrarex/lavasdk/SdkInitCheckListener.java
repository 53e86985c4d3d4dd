package com.melrarex.lavasdk;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.network.observer.auth.LoginListener;

/**
 * This class is called after the anonymous user is logged in after then the device info will be sent to server.
 */
final class SdkInitCheckListener implements LoginListener {

    @Override
    public void onLogin(boolean success, int statusCode, String errorReason) {
        if(!TextUtils.isEmpty(LSDK.Auth.getInternalId())){
            LSDK.Device.sendDetailsToServerApiCall();
            CLog.i("SDK Successfully initialized...");
        }else{
            CLog.e("Unable to get internal id, not sending device info , probably LAT is on?");
            if(!TextUtils.isEmpty(errorReason)) CLog.critical("Anonymous login: " + errorReason);
            CLog.critical("Anonymous login failed...All SDK features may not work properly");
        }
    }

}
