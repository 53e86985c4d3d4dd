/*
 * Cancel handler for the connection-error alert; it only closes the dialog and does not reload or
 * finish the activity.
 */
package com.melrarex.lavasdk.pass.ui;

import android.content.DialogInterface;

class RetryAlertCancelListener implements DialogInterface.OnClickListener {

    final InAppPassActivity activity;

    RetryAlertCancelListener(InAppPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
