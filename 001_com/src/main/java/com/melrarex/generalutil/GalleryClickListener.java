/*
 * Button handler for the gallery choice in the chooser dialog. After dismissing the dialog it
 * opens the image picker when both external-storage permissions are granted, and otherwise
 * requests them so that a later grant can reopen the picker.
 */
package com.melrarex.generalutil;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

final class GalleryClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    /**
     * Fragment or activity handed to openGallery, which uses it to decide whether the fragment or
     * the activity receives the picked image's result.
     */
    final Object context;

    GalleryClickListener(Activity activity, Object context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ImageUtil.openGallery(context);
        } else {
            // request code 1 is the gallery permission request handled in ImageUtil.onRequestPermissionsResult
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }
}
