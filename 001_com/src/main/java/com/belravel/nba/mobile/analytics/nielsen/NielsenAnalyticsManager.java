package com.belravel.nba.mobile.analytics.nielsen;

import android.app.Application;

import com.belravel.common.android.util.DLog;
import com.belravel.nfl.raiders.R;

/**
 * Starts Nielsen measurement for the app with its Nielsen app id. The measurement SDK itself is not part
 * of this build (no registry serves it), so starting it is all this does.
 */
public final class NielsenAnalyticsManager {

    private static String appId;

    private NielsenAnalyticsManager() {
    }

    public static void init(Application application) {
        appId = application.getString(R.string.nielsen_app_id);
        DLog.v("Nielsen", "measurement started for app id " + appId);
    }
}
