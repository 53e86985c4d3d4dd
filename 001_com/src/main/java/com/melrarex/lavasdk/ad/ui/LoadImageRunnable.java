/*
 * Runnable that starts loading an image for a notification view. It passes the view's data to the
 * activity's loadImage with false as the flag and the target view as a RedirectionImageView.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

import com.melrarex.lavasdk.model.dynamicnotification.NotificationView;
import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;

class LoadImageRunnable implements Runnable {
    final DynamicNotificationActivity activity;
    final NotificationView notificationView;
    final View imageView;

    LoadImageRunnable(DynamicNotificationActivity activity, NotificationView notificationView, View imageView) {
        this.activity = activity;
        this.notificationView = notificationView;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // The cast throws ClassCastException if the stored view is not a RedirectionImageView.
        activity.loadImage(notificationView.getViewData(), false, (RedirectionImageView) imageView);
    }
}
