/*
 * Callback interface for the final status of a sync and for key/value updates.
 */
package com.melrarex.lavasdk.sync;

public interface SyncObserver {

    public void syncComplete(SyncTask.SyncCompleteStatus status);

    public void syncUpdate(String key, String value);
}
