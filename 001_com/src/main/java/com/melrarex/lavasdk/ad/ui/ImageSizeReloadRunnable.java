/*
 * Applies a height already written into a view's LayoutParams by requesting layout, then has
 * DynamicNotificationActivity recompute its image sizes.
 */
package com.melrarex.lavasdk.ad.ui;

import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;

class ImageSizeReloadRunnable implements Runnable {
    final ImageLayoutRunnable layoutRunnable;
    final RedirectionImageView view;

    ImageSizeReloadRunnable(ImageLayoutRunnable layoutRunnable, RedirectionImageView view) {
        this.layoutRunnable = layoutRunnable;
        this.view = view;
    }

    public void run() {
        this.view.requestLayout();
        this.layoutRunnable.activity.reloadImageSizes();
    }
}
