/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: its progress dialog, shown on the screen the host names. */
package com.galdador.emkit.main;

import android.app.Activity;
import android.app.ProgressDialog;

public class EmkitGimbalService {

    /** The screen the progress dialog shows on; with none, nothing shows. */
    public static Activity activity;

    private static ProgressDialog dialog;

    public static void showProgressDlg() {
        if (activity == null || dialog != null) return;
        dialog = ProgressDialog.show(activity, null, "Please wait…", true);
    }

    public static void hideProgressDlg() {
        if (dialog == null) return;
        dialog.dismiss();
        dialog = null;
    }
}
