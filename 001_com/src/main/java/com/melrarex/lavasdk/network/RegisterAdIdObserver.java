/*
 * Finishes a registration after an advertising-id lookup. It copies the saved advertising id into
 * the register builder when that id is non-empty, then builds the request and passes it to
 * NetworkHelper.register. The callback's own arguments are ignored.
 */
package com.melrarex.lavasdk.network;

import android.text.TextUtils;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.ad.android.AdvertisingIdClient;
import com.melrarex.lavasdk.ad.android.AdvertisingIdObserver;
import com.melrarex.lavasdk.builder.auth.RegisterBuilder;
import com.melrarex.lavasdk.network.observer.auth.RegisterListener;

class RegisterAdIdObserver implements AdvertisingIdObserver {

    private final ApiManager manager;
    private final RegisterBuilder builder;
    private final RegisterListener listener;
    private final boolean persist;
    private final int requestType;

    RegisterAdIdObserver(ApiManager manager, RegisterBuilder builder,
                                RegisterListener listener, boolean persist, int requestType) {
        this.manager = manager;
        this.builder = builder;
        this.listener = listener;
        this.persist = persist;
        this.requestType = requestType;
    }

    @Override
    public void onAdIdFetched(boolean changed, AdvertisingIdClient.AdInfo adInfo) {
        // Only the saved id is read here, so a fetched id that differs from the saved one is not
        // used in this registration.
        AdvertisingIdClient.AdInfo adid = LSDK.Ad.getSavedAdId();
        if (adid != null) {
            String advertisingId = adid.getId();
            if (!TextUtils.isEmpty(advertisingId))
                builder.setAdvertisingId(advertisingId);
        }
        // build() runs after the id is set, so the built request carries it. If no usable id
        // exists, registration still goes ahead without one.
        NetworkHelper.register(manager.mContext, builder.build(), manager, listener, persist, requestType);
    }
}
