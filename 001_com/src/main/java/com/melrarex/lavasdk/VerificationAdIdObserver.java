/*
 * Once any advertising-id fetch finishes, whether it succeeded or not, it sends the device details
 * that follow verification.
 */
package com.melrarex.lavasdk;

import com.melrarex.lavasdk.ad.android.AdvertisingIdClient;
import com.melrarex.lavasdk.ad.android.AdvertisingIdObserver;

final class VerificationAdIdObserver implements AdvertisingIdObserver {
    @Override
    public void onAdIdFetched(boolean success, AdvertisingIdClient.AdInfo id) {
        LSDK.Device.sendDetailsToServerAfterVerification();
    }
}
