/*
 * Posted for each image by ImageSizingRunnable after that image's layout height changes. It makes
 * the view lay out again with its new params, then has the activity recompute image sizes.
 */
package com.melrarex.lavasdk.ad.ui;

import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;

class ImageRelayoutRunnable implements Runnable {
        final RedirectionImageView imageView;
        final ImageSizingRunnable owner;

        ImageRelayoutRunnable(ImageSizingRunnable owner, RedirectionImageView imageView) {
            this.owner = owner;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            imageView.requestLayout();
            owner.activity.reloadImageSizes();
        }
    }
