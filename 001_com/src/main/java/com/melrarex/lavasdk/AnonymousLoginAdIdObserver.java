package com.melrarex.lavasdk;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.ad.android.AdvertisingIdClient;
import com.melrarex.lavasdk.ad.android.AdvertisingIdObserver;
import com.melrarex.lavasdk.builder.auth.LoginBuilder;
import com.melrarex.lavasdk.network.observer.auth.LoginListener;

/**
 * This class will get called after ad id is fetched asynchronously.
 */
final class AnonymousLoginAdIdObserver implements AdvertisingIdObserver {

    final LoginListener loginListener;

    AnonymousLoginAdIdObserver(LoginListener loginListener){
        this.loginListener = loginListener;
    }

    /**
     * The anonymous login runs whether or not the ad id fetch succeeded. Status is never checked,
     * and the id is only logged.
     */
    @Override
    public void onAdIdFetched(boolean status, AdvertisingIdClient.AdInfo id) {
        // A null AdInfo or a null id is logged as "null".
        CLog.d("onAdIdFetched AdID : " + ((id != null && id.getId() != null) ? id.getId() : "null"));
        // Perform anonymous login here with user requested LoginListener.
        LSDK.Auth.loginAnonymous((LoginBuilder) LSDK.Auth.getLoginBuilder().setDomain("MOBILE")
                .setExternalSystem("anonymous"), loginListener);
    }
}
