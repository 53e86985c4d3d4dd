/*
 * Positive-button handler for the debug activity's response dialog; it only cancels the dialog and
 * does not use the stored activity.
 */
package com.melrarex.lavasdk.auth;

import android.content.DialogInterface;

/**
 * Cancel listener
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
    final LavaDebugActivity activity;

    DialogCancelListener(LavaDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
