/*
 * Deferred animateViewChange call that ImageLayoutAdjustRunnable posts for a remaining image whose
 * even share exceeds its current height.
 */
package com.melrarex.lavasdk.ad.ui;

import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;

class ImageViewAnimationRunnable implements Runnable {
    final ImageLayoutAdjustRunnable outer;
    final RedirectionImageView view;
    final int targetWidth;
    final int targetHeight;

    /**
     * Gets the computed height as targetWidth and the current measured height as targetHeight,
     * forwarded in that order.
     */
    ImageViewAnimationRunnable(ImageLayoutAdjustRunnable outer, RedirectionImageView view, int targetWidth, int targetHeight) {
        this.outer = outer;
        this.view = view;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public void run() {
        outer.activity.animateViewChange(view, targetWidth, targetHeight);
    }
}
