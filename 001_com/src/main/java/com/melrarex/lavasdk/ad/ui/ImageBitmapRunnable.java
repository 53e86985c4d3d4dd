/*
 * Shows a loaded bitmap in one image view of DynamicNotificationActivity on the UI thread,
 * animates it to its target size, records it as loaded and has the activity recompute image sizes.
 */
package com.melrarex.lavasdk.ad.ui;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;

class ImageBitmapRunnable implements Runnable {
    final DynamicNotificationActivity activity;
    final Bitmap bitmap;
    final int targetHeight;
    final int targetWidth;
    final RedirectionImageView view;

    ImageBitmapRunnable(DynamicNotificationActivity _activity, RedirectionImageView _view, Bitmap _bitmap, int _targetWidth, int _targetHeight) {
        activity = _activity;
        view = _view;
        bitmap = _bitmap;
        targetWidth = _targetWidth;
        targetHeight = _targetHeight;
    }

    public void run() {
        // -1 is opaque white; the view's parent must be a RelativeLayout or the cast on the next
        // line throws.
        view.setBackgroundColor(-1);
        ((RelativeLayout) view.getParent()).setBackgroundColor(-1);
        view.setImageBitmap(bitmap);
        activity.animateViewChange(view, targetWidth, targetHeight);
        // When the list is null the view is not tracked, but reloadImageSizes still runs.
        if (activity.loadedRedirectionImageViews != null) {
            activity.loadedRedirectionImageViews.add(view);
        }
        activity.reloadImageSizes();
    }
}
