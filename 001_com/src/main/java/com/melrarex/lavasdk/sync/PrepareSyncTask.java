/*
 * Opening step of a sync run: on a worker thread it marks all stored requests as whitelisted in
 * the database, then on the main thread calls continueSync on the owning SyncTask. This order
 * means the first batch is read only after the whitelist update has finished.
 */
package com.melrarex.lavasdk.sync;

import android.os.AsyncTask;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.db.MySQLiteHelper;

class PrepareSyncTask extends AsyncTask<Void, Void, Void> {
    final SyncTask task;

    PrepareSyncTask(SyncTask task) {
        this.task = task;
    }

    @Override
    protected Void doInBackground(Void... params) {
        MySQLiteHelper mySQLiteHelper = MySQLiteHelper.getInstance(task.mApplicationContext);
        mySQLiteHelper.whiteListAllRequests();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        CLog.d("Sync task started");
        task.continueSync();
    }
}
