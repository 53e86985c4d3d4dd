/*
 * Logs the outcome of an advertising-id fetch at debug level, printing the success flag and the
 * AdInfo's string form, and triggers no other action.
 */
package com.melrarex.lavasdk;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.ad.android.AdvertisingIdClient;
import com.melrarex.lavasdk.ad.android.AdvertisingIdObserver;

/**
 * This class just logs the ad id fetching process
 */
final class AdIdLogger implements AdvertisingIdObserver {

    @Override
    public void onAdIdFetched(boolean status, AdvertisingIdClient.AdInfo id) {
        CLog.d("onAdIdFetched() called with: " + "success = [" + status + "], id = [" + id + "]");
    }
}
