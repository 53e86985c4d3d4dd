package com.belravel.integrations.ticketmaster.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.analytics.ExtendedThirdPartyAnalytics;
import com.belravel.common.android.util.DLog;

/**
 * Receives the ticket-account SDK's analytics actions (screens shown, transfers, resales) and reports each one
 * to the app's analytics as a page view named "TM_PRESENCE:" + the action's last part.
 */
public class TMPresenceAnalyticsBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = TMPresenceAnalyticsBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        String view = "TM_PRESENCE:" + action.substring(action.lastIndexOf('.') + 1);
        DLog.v(TAG, "Presence analytics " + view);
        if (context.getApplicationContext() instanceof ExtendedThirdPartyAnalytics) {
            ExtendedThirdPartyAnalytics analytics = (ExtendedThirdPartyAnalytics) context.getApplicationContext();
            analytics.startPageView(view, analytics.assembleExtras(view));
        }
    }
}
