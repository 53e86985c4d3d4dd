/*
 * Broadcast receiver that, on each broadcast it gets, checks connectivity and asks SyncService to
 * start when the device is connected; otherwise it only logs. SyncService.startService itself
 * skips the start when the service is already running.
 */
package com.melrarex.lavasdk.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.NetworkUtil;

public class NetworkStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CLog.d("Network state change observer");

        if (NetworkUtil.isConnected(context)) {
            CLog.d("Network state change observer positive");
            SyncService.startService(context);
        } else {
            CLog.d("Network state change observer negative");
        }

    }
}
