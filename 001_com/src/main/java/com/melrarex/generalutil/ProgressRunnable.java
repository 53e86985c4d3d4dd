/*
 * Runs on the UI thread to replace the shared progress dialog. It cancels whatever
 * ProgressUtil.progressDialog holds, then builds, configures and shows a new dialog for the given
 * activity. The new dialog is kept in that static field so that a later cancel can close it.
 */
package com.melrarex.generalutil;

import android.app.Activity;
import android.app.ProgressDialog;

final class ProgressRunnable implements Runnable {
    final Activity activity;
    final String message;
    final boolean cancelable;
    
    ProgressRunnable(Activity activity, String message, boolean cancelable) {
        this.activity = activity;
        this.message = message;
        this.cancelable = cancelable;
    }
    
    @Override
    public void run() {
        try {
            ProgressUtil.cancel();
            ProgressUtil.progressDialog = new ProgressDialog(activity);
            ProgressUtil.progressDialog.setMessage(message);
            ProgressUtil.progressDialog.setCancelable(cancelable);
            ProgressUtil.progressDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
    }
}
