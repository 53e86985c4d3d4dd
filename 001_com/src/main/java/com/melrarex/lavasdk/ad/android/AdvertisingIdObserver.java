/*
 * Receives an advertising ID result: a success flag and the info, which may be null.
 */
package com.melrarex.lavasdk.ad.android;

public interface AdvertisingIdObserver {
    void onAdIdFetched(boolean z, AdvertisingIdClient.AdInfo adInfo);
}
