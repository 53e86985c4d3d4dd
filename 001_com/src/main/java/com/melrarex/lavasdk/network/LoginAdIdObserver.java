/*
 * Finishes a regular login after an advertising-id lookup. It reads the saved id from LSDK.Ad and
 * sets it as the builder's advertising id when it is non-empty. It then calls NetworkHelper.login
 * in every case. Unlike the anonymous variant, there is no once-only gate and no external id.
 */
package com.melrarex.lavasdk.network;

import android.text.TextUtils;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.ad.android.AdvertisingIdClient;
import com.melrarex.lavasdk.ad.android.AdvertisingIdObserver;
import com.melrarex.lavasdk.builder.auth.LoginBuilder;
import com.melrarex.lavasdk.network.observer.auth.LoginListener;

class LoginAdIdObserver implements AdvertisingIdObserver{
    private final ApiManager manager;
    private final LoginBuilder builder;
    private final LoginListener listener;
    private final boolean persist;
    private final int requestType;

    LoginAdIdObserver(ApiManager manager, LoginBuilder builder,
                             LoginListener listener, boolean persist, int requestType) {
        this.manager = manager;
        this.builder = builder;
        this.listener = listener;
        this.persist = persist;
        this.requestType = requestType;
    }

    @Override
    public void onAdIdFetched(boolean changed, AdvertisingIdClient.AdInfo adInfo) {
        // The callback's changed flag and adInfo are not consulted; the id comes only from the
        // saved copy.
        AdvertisingIdClient.AdInfo adid = LSDK.Ad.getSavedAdId();
        if (adid != null) {
            String advertisingId = adid.getId();
            // When the saved id is null or empty, the builder keeps whatever advertising id it had
            // and the login still proceeds.
            if (!TextUtils.isEmpty(advertisingId))
                builder.setAdvertisingId(advertisingId);
        }
        NetworkHelper.login(manager.mContext, builder, manager, listener, persist, requestType);
    }
}
