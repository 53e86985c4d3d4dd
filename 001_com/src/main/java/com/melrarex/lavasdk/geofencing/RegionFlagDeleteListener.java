/*
 * Completion callback for a fence removal task. The given region flag entries are deleted from the
 * local database, using the manager's context, only when the task succeeds, so a failed task
 * leaves those rows in place.
 */
package com.melrarex.lavasdk.geofencing;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.melrarex.lavasdk.db.MySQLiteHelper;

import java.util.List;

class RegionFlagDeleteListener implements OnCompleteListener<Void> {

    final GeoFenceManager manager;

    final List regionFlags;

    RegionFlagDeleteListener(GeoFenceManager manager, List list) {
        this.manager = manager;
        this.regionFlags = list;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            MySQLiteHelper.getInstance(manager.mContext).deleteRegionFlagEntry(regionFlags);
        }
    }
}
