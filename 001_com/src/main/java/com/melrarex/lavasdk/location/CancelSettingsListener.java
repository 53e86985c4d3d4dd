/*
 * Handles the Cancel button of the settings dialog built by LavaLocationManager.requestPermission.
 * It cancels the dialog, then reports USER_CANCELLED to the status listener when one was given.
 */
package com.melrarex.lavasdk.location;

import android.content.DialogInterface;

import com.melrarex.lavasdk.LSDK;

class CancelSettingsListener implements DialogInterface.OnClickListener{
    final LavaLocationManager manager;
    final LSDK.Permission.PermissionStatusListener listener;

    CancelSettingsListener(LavaLocationManager manager, LSDK.Permission.PermissionStatusListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        if (listener != null) {
            listener.onPermissionStatus(LSDK.Permission.Status.USER_CANCELLED);
        }
    }
}
