/*
 * Dialog button handler that only cancels the dialog it was clicked in, so any cancel listener set
 * on that dialog runs.
 */
package com.melrarex.lavasdk.ad.ui;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final FullScreenActivity activity;

    CancelDialogClickListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
