/*
 * Runnable that hides the activity's shared video/image loading container by setting it GONE, so
 * the container stops taking layout space.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

class HideImageContainerRunnable implements Runnable {
    final DynamicNotificationActivity activity;

    HideImageContainerRunnable(DynamicNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rlVideoImageLoadingContainer.setVisibility(View.GONE);
    }
}
