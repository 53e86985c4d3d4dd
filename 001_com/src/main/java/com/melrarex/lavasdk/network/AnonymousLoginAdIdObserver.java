/*
 * Runs an anonymous login once an advertising-id lookup completes. It picks an external id,
 * preferring the freshly fetched id and otherwise the saved one, and writes it into the login
 * builder. It then passes the builder to NetworkHelper.login, but only when the shared-preferences
 * gate allows an anonymous call. The constructor captures everything the login needs, so the
 * callback reads no other state.
 */
package com.melrarex.lavasdk.network;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.ad.android.AdvertisingIdClient;
import com.melrarex.lavasdk.ad.android.AdvertisingIdObserver;
import com.melrarex.lavasdk.builder.auth.LoginBuilder;
import com.melrarex.lavasdk.network.observer.auth.LoginListener;
import com.melrarex.lavasdk.sp.SPManager;

class AnonymousLoginAdIdObserver implements AdvertisingIdObserver{
    private final ApiManager manager;
    private final LoginBuilder builder;
    private final LoginListener listener;
    private final boolean persist;
    private final int requestType;

    AnonymousLoginAdIdObserver(ApiManager manager, LoginBuilder builder,
                                      LoginListener listener, boolean persist, int requestType) {
        this.manager = manager;
        this.builder = builder;
        this.listener = listener;
        this.persist = persist;
        this.requestType = requestType;
    }
    @Override
    public void onAdIdFetched(boolean changed, AdvertisingIdClient.AdInfo adInfo) {
        // The fetched id is used only when the lookup reports a change and a non-empty id.
        // Otherwise the saved id is used, and if that is null too, the builder keeps whatever
        // external id it already held.
        if (adInfo == null || !changed || TextUtils.isEmpty(adInfo.getId())) {
            AdvertisingIdClient.AdInfo adid = LSDK.Ad.getSavedAdId();
            if (adid != null) {
                builder.setExternalId(adid.getId());
            }
        } else {
            builder.setExternalId(adInfo.getId());
        }

        CLog.d("Making_anonymous login call outside");
        if (SPManager.getInstance(manager.mContext).shouldMakeAnonymousLoginCall()) {
            // The call is marked as made before the login is sent, so the gate is used up even if
            // this login later fails.
            SPManager.getInstance(manager.mContext).anonymousLoginCallMade();
            CLog.d("Making_anonymous login call");
            NetworkHelper.login(manager.mContext, builder, manager, listener, persist, requestType);
        }
    }

}
