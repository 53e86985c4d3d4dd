/*
 * Shows and hides one app-wide progress dialog held in a static field. The showProgress overloads
 * default the message to "loading" and cancelable to true, and post the work to the activity's UI
 * thread.
 */
package com.melrarex.generalutil;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressUtil {

    static ProgressDialog progressDialog;

    public static void cancel() {
        try {
            if (progressDialog != null) {
                // The field is not cleared after cancel, so a repeated call just cancels the same
                // dialog again.
                progressDialog.cancel();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showProgress(Activity activity) {
        showProgress(activity, "loading", true);
    }

    public static void showProgress(Activity activity, boolean cancel) {
        showProgress(activity, "loading", cancel);
    }

    public static void showProgress(Activity activity, String message) {
        showProgress(activity, message, true);
    }

    public static void showProgress(Activity activity, String message, boolean fCancel) {
        try {
            activity.runOnUiThread(new ProgressRunnable(activity, message, fCancel));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
