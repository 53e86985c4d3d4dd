/*
 * Deferred animateViewChange call ImageLayoutAdjustRunnable posts for a remaining image at least
 * as tall as its even share, to bring it to that share.
 */
package com.melrarex.lavasdk.ad.ui;

import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;

class LargeImageAnimationRunnable implements Runnable {
    final ImageLayoutAdjustRunnable outer;
    final RedirectionImageView view;
    final int targetWidth;
    final int targetHeight;

    /**
     * Gets the share as targetWidth and the current measured height as targetHeight.
     */
    LargeImageAnimationRunnable(ImageLayoutAdjustRunnable outer, RedirectionImageView view, int targetWidth, int targetHeight) {
        this.outer = outer;
        this.view = view;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public void run() {
        outer.activity.animateViewChange(view, targetWidth, targetHeight);
    }
}
