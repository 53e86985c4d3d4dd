/*
 * Dialog button handler that runs the given confirm action, if there is one, whatever button index
 * arrives; with a null action the click only dismisses the dialog.
 */
package com.melrarex.lavasdk.ad.ui;

import android.content.DialogInterface;

class SaveDialogClickListener implements DialogInterface.OnClickListener {

    final FullScreenActivity activity;
    final FullScreenActivity.ConfirmCallback action;

    SaveDialogClickListener(FullScreenActivity activity, FullScreenActivity.ConfirmCallback action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            action.onConfirm();
        }
    }
}
