/*
 * Takes the result of a redirected image load, stores the bitmap on the full-screen activity, and
 * posts a UI-thread step that may offer to save it.
 */
package com.melrarex.lavasdk.ad.ui;

import android.graphics.Bitmap;

import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;

class FullScreenImageListener implements RedirectionImageView.ImageLoadListener {

    final FullScreenActivity activity;

    FullScreenImageListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    public void onImageLoaded(boolean isSuccess, final Bitmap bitmap) {
        // Stored whatever isSuccess says; SaveImageRunnable only shows the save prompt when this
        // is non-null.
        activity.imageBitmap = bitmap;
        FullScreenActivity.ConfirmCallback callback = new GalleryPermissionCallback(this);
        activity.runOnUiThread(new SaveImageRunnable(this, callback));
    }
}
