/*
 * Handles the "Open settings" button of the dialog from LavaLocationManager.requestPermission. It
 * launches the system app-details settings screen for the activity's own package, then reports
 * USER_OPENED_SETTINGS to the listener if one was given.
 */
package com.melrarex.lavasdk.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.melrarex.lavasdk.LSDK;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final LavaLocationManager manager;
    final Activity activity;
    final LSDK.Permission.PermissionStatusListener listener;

    OpenSettingsClickListener(LavaLocationManager manager, Activity activity, LSDK.Permission.PermissionStatusListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" scheme URI carrying the package name tells
        // ACTION_APPLICATION_DETAILS_SETTINGS which app's page to show.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);

        // Reported as soon as settings are launched, before the user has changed anything there.
        if (listener != null) {
            listener.onPermissionStatus(LSDK.Permission.Status.USER_OPENED_SETTINGS);
        }
    }
}
