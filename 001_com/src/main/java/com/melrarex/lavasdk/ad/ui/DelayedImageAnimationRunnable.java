/*
 * Deferred animateViewChange call for an image that ImageLayoutAdjustRunnable sets to its minimum
 * height, posted with a delay so the changes are staggered.
 */
package com.melrarex.lavasdk.ad.ui;

import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;

class DelayedImageAnimationRunnable implements Runnable {
    final ImageLayoutAdjustRunnable outer;
    final RedirectionImageView view;
    final int targetWidth;
    final int targetHeight;

    /**
     * ImageLayoutAdjustRunnable passes the new height as targetWidth and the current measured
     * height as targetHeight; run forwards both in that order.
     */
    DelayedImageAnimationRunnable(ImageLayoutAdjustRunnable outer, RedirectionImageView view, int targetWidth, int targetHeight) {
        this.outer = outer;
        this.view = view;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public void run() {
        outer.activity.animateViewChange(view, targetWidth, targetHeight);
    }
}
