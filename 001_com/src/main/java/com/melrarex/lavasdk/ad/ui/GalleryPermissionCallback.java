/*
 * Confirm action behind the save-image prompt. It saves the loaded bitmap to the gallery when
 * write-storage permission is already granted; otherwise it requests that permission with request
 * code 10111.
 */
package com.melrarex.lavasdk.ad.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

class GalleryPermissionCallback implements FullScreenActivity.ConfirmCallback {

    final FullScreenImageListener holder;

    GalleryPermissionCallback(FullScreenImageListener holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        if (
                ActivityCompat.checkSelfPermission(
                        holder.activity.getApplicationContext()
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
                ) {
            // Runtime permission requests exist only from Android M on; below that the permission
            // is granted at install time, so no request is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The result arrives at the activity's permission-result callback under code
                // 10111; the save itself is not started here.
                ActivityCompat.requestPermissions(
                        holder.activity
                        , new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }
                        , 10111
                );
            }
        } else {
            holder.activity.saveImageToGallery();
        }
    }
}
