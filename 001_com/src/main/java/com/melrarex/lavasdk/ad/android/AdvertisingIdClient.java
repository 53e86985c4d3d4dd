/*
 * Finds an advertising id in two steps. If the Play services package is installed, it asks Play
 * services for the id. If that fails, or it returns no id, it falls back to a random UUID stored
 * in private preferences. That UUID is created on the first fallback call and reused after that,
 * so it stays the same until the app's data is cleared. Both paths return the result as an
 * immutable AdInfo pair.
 */
package com.melrarex.lavasdk.ad.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.melrarex.generalutil.CLog;

import java.util.UUID;

/**
 * The device's advertising id: Google Play services' one where the device has Play services, otherwise an id
 * made once per install and kept in the app's preferences (with ad tracking reported as limited). Blocking:
 * call it off the main thread.
 */
public class AdvertisingIdClient {

    /**
     * hasPlayServices only checks that this package is installed. An installed package can still
     * fail the lookup, which is why the catch below exists.
     */
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private static final String PREFS = "LavaAdvertisingId";
    private static final String KEY_ID = "install_ad_id";

    public static final class AdInfo {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    private AdvertisingIdClient() {
    }

    /**
     * Play-services exceptions are caught and logged, and a null info or null id also falls
     * through. Either way the caller gets the preference-based id.
     */
    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        if (hasPlayServices(context)) {
            try {
                com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info =
                        com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (info != null && info.getId() != null) {
                    return new AdInfo(info.getId(), info.isLimitAdTrackingEnabled());
                }
            } catch (Exception e) {
                CLog.e("Play services advertising id unavailable: " + e.getMessage());
            }
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // id, so a second call reads the same value.
            prefs.edit().putString(KEY_ID, id).apply();
        }
        // The fallback id is always reported with limited tracking set to true.
        return new AdInfo(id, true);
    }

    /**
     * Presence is tested with getPackageInfo; NameNotFoundException means the package is absent.
     */
    private static boolean hasPlayServices(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
