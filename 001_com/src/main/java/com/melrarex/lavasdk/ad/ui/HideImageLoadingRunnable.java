/*
 * Runnable that sets the activity's video/image loading container to GONE, and running it again
 * changes nothing further.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

class HideImageLoadingRunnable implements Runnable {
    final DynamicNotificationActivity activity;

    HideImageLoadingRunnable(DynamicNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rlVideoImageLoadingContainer.setVisibility(View.GONE);
    }
}
