/*
 * Reports a gallery save to the user. A non-empty location shows a toast naming it, and null or
 * empty shows a failure toast; both cases are also written to the log.
 */
package com.melrarex.lavasdk.ad.ui;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.generalutil.CLog;

class SaveImageToGalleryResultListener implements SaveImageToGalleryListener {

    final FullScreenActivity activity;

    SaveImageToGalleryResultListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    public void onImageSavedToGallery(String bitmapSavedLocation) {
        Context applicationContext = activity.getApplicationContext();
        if (!TextUtils.isEmpty(bitmapSavedLocation)) {
            CLog.displayToast(applicationContext, "Image saved to - " + bitmapSavedLocation);
        } else {
            CLog.displayToast(applicationContext, "Image not saved");
        }
        // Logged in both cases, so a null location appears as "null" in the log.
        CLog.d("image saved to - " + bitmapSavedLocation);
    }
}
