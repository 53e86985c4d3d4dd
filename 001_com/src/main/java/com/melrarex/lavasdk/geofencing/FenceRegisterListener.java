/*
 * Logs whether a Google Play services task that registers fences succeeded. The stored
 * GeoFenceManager is kept but never read, and no result is passed on.
 */
package com.melrarex.lavasdk.geofencing;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.melrarex.generalutil.CLog;

class FenceRegisterListener implements OnCompleteListener<Void> {

    final GeoFenceManager manager;

    FenceRegisterListener(GeoFenceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<Void> task) {
        CLog.d("registerNewFences onResult() called with: status = [" + task.isSuccessful() + "]");
    }
}
