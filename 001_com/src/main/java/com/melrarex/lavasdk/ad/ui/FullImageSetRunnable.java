/*
 * Applies a loaded full-size offer image on the UI thread: marks the image as loaded, shows the
 * bitmap in mIvFull and hides the loading overlay.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

import com.melrarex.generalutil.ImageLoader;

class FullImageSetRunnable implements Runnable {
    final SponsorOfferImageListener outer;
    final ImageLoader.ImageContainer container;

    FullImageSetRunnable(SponsorOfferImageListener _outer, ImageLoader.ImageContainer _container) {
        outer = _outer;
        container = _container;
    }

    public void run() {
        outer.activity.isImageLoaded = true;
        // Color 0 is transparent, so no background shows behind the bitmap.
        outer.activity.mIvFull.setBackgroundColor(0);
        outer.activity.mIvFull.setImageBitmap(container.getBitmap());
        outer.activity.mRlImageLoadingContainer.setVisibility(View.GONE);
    }
}
