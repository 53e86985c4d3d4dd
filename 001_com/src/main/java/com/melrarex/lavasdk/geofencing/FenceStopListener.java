/*
 * Logs a debug message once a Google Play services task that stops fence monitoring succeeds. A
 * failure is silent, and the stored manager is not read.
 */
package com.melrarex.lavasdk.geofencing;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.melrarex.generalutil.CLog;

class FenceStopListener implements OnCompleteListener<Void> {

    final GeoFenceManager manager;

    FenceStopListener(GeoFenceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            CLog.d("Geofencing monitoring successfully stopped");
        }
    }
}
