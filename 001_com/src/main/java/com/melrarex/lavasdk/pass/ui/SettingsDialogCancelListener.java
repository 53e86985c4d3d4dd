/*
 * Cancel handler for the brightness dialog; it closes the dialog without asking for the
 * write-settings permission.
 */
package com.melrarex.lavasdk.pass.ui;

import android.content.DialogInterface;

class SettingsDialogCancelListener implements DialogInterface.OnClickListener {

    final InAppPassActivity activity;

    SettingsDialogCancelListener(InAppPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
