/*
 * Runnable that SyncService posts to its Handler, so that a sync result reaches
 * syncCompleteUIThread on the handler's thread rather than the reporting thread.
 */
package com.melrarex.lavasdk.sync;

class SyncCompleteRunnable implements Runnable {
    final SyncService service;
    final SyncTask.SyncCompleteStatus status;

    SyncCompleteRunnable(SyncService service, SyncTask.SyncCompleteStatus status) {
        this.service = service;
        this.status = status;
    }

    @Override
    public void run() {
        service.syncCompleteUIThread(status);
    }
}
