/*
 * Dialog button handler that sends the user from the brightness dialog to the write-settings
 * screen through the activity's requestSettingPermission.
 */
package com.melrarex.lavasdk.pass.ui;

import android.content.DialogInterface;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    final InAppPassActivity activity;

    OpenSettingsClickListener(InAppPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.requestSettingPermission();
    }
}
