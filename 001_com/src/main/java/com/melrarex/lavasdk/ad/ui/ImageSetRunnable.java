/*
 * UI-thread step for GCMAdActivity. It marks the image as loaded, shows the container's bitmap in
 * the small image view on a white background, and hides the loading overlay.
 */
package com.melrarex.lavasdk.ad.ui;

import android.graphics.Color;
import android.view.View;

import com.melrarex.generalutil.ImageLoader;

class ImageSetRunnable implements Runnable {

    final GCMAdImageLoadListener holder;
    final ImageLoader.ImageContainer container;

    ImageSetRunnable(GCMAdImageLoadListener holder, ImageLoader.ImageContainer container) {
        this.holder = holder;
        this.container = container;
    }

    public void run() {
        // The flag is set first, ahead of the view calls; every line here touches views, so it
        // must run on the UI thread.
        holder.activity.isImageLoaded = true;
        holder.activity.mIvSmall.setBackgroundColor(Color.WHITE);
        holder.activity.mIvSmall.setImageBitmap(container.getBitmap());
        holder.activity.mRlImageLoadingContainer.
                setVisibility(View.GONE);
    }
}
