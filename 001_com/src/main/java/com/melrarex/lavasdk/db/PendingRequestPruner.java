/*
 * Trims the pending request store down toward 5000 entries by repeatedly asking the database
 * helper for its least important request and deleting it by id.
 */
package com.melrarex.lavasdk.db;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.network.CommonRequest;

/**
 * Prune Pending requests.
 */
class PendingRequestPruner implements Runnable {
    final MySQLiteHelper dbHelper;

    PendingRequestPruner(MySQLiteHelper db) {
        dbHelper = db;
    }

    @Override
    public void run() {
        long loopCount = 0;
        long MAX_LOOP_COUNT = 100L;
        long BUFFER_SIZE = 5000L;
        // At most 101 passes run (loopCount from 0 to 100), each deleting at most one entry, so a
        // store of 5300 is left at 5199 after one run.
        while (loopCount <= MAX_LOOP_COUNT) {
            loopCount++;
            long totalRequest = dbHelper.getTotalRequestCount();
            if (totalRequest <= BUFFER_SIZE) {
                break;
            }
            CommonRequest leastImpRequest = dbHelper.getLeastImportantRequest();
            CLog.d("Total pending request " + totalRequest + " BUFFER_SIZE " + BUFFER_SIZE);
            // A null or id-less result uses up a pass without deleting anything.
            if (leastImpRequest == null || TextUtils.isEmpty(leastImpRequest.getId())) {
                CLog.d("Unable to delete " + leastImpRequest);
                continue;
            }
            CLog.d("deleting " + leastImpRequest);
            dbHelper.deleteEntry(leastImpRequest.getId(), java.util.Collections.singletonList(leastImpRequest.getId()));
        }
    }
}
