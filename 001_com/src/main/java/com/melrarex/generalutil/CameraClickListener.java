/*
 * Button handler for the camera choice in the chooser dialog. It closes the dialog, then opens the
 * camera only if external-storage read and write are both already granted, and otherwise asks for
 * them.
 */
package com.melrarex.generalutil;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

final class CameraClickListener  implements DialogInterface.OnClickListener {
    final Activity activity;
    /**
     * The fragment or activity that started the pick, passed on so that openCamera can route the
     * result to a fragment rather than always to the activity.
     */
    final Object context;
    final String imageFile;

    CameraClickListener(Activity activity, Object context, String imageFile) {
        this.activity = activity;
        this.context = context;
        this.imageFile = imageFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Both permissions must be granted; if either is missing, both are requested again.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ImageUtil.openCamera(context, imageFile);
        } else {
            // request code 2 is the camera permission request handled in ImageUtil.onRequestPermissionsResult
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }
    }
}
