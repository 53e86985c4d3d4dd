/*
 * Sizes a freshly loaded ad image so that all loaded images share the vertical space left on
 * screen. It hides the loading indicator and derives a height budget from the container's and the
 * image's measured heights. It then spreads that budget over the images whose bitmaps are taller
 * than their views, rewrites each loaded view's layout height and posts an ImageRelayoutRunnable
 * for each one. Last, it gives the activity the bitmap and the computed height cap.
 */
package com.melrarex.lavasdk.ad.ui;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;

class ImageSizingRunnable implements Runnable {
    final DynamicNotificationActivity activity;
    final RedirectionImageView imageView;
    final int maxHeight;
    final int limit;
    final Bitmap bitmap;

    ImageSizingRunnable(DynamicNotificationActivity activity, RedirectionImageView imageView, int maxHeight, int limit, Bitmap bitmap) {
        this.activity = activity;
        this.imageView = imageView;
        this.maxHeight = maxHeight;
        this.limit = limit;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.hideImageLoading(imageView);

        int llMeasuredHeight = activity.llViewContainer.getMeasuredHeight();
        int imageMeasuredHeight = imageView.getMeasuredHeight();

        // The per-image minimum is computed once and cached on the activity. Example: maxHeight
        // 1000, container 700, image 100 and 2 images give (1000-700-100+2*100)/2 = 200. The step
        // divides by totalAdImageCount, which must be non-zero here.
        if (activity.imageViewMinHeight == 0) {
            activity.imageViewMinHeight = ((maxHeight - llMeasuredHeight - (maxHeight * 10 / 100)) + (activity.totalAdImageCount * imageMeasuredHeight)) / activity.totalAdImageCount;
        }

        // Cap for this image alone is the screen height minus the rest of the container minus a
        // 10% margin, at most limit. With the numbers above: 1000-(700-100)-100 = 300.
        int maxHeight = Math.min((this.maxHeight - (llMeasuredHeight - imageMeasuredHeight)) - (this.maxHeight * 10 / 100), limit);
        int totalavaliableHeight = activity.imageViewMinHeight;

        if (activity.loadedRedirectionImageViews != null && activity.loadedRedirectionImageViews.size() > 0) {
            int imageCount = 0;
            for (RedirectionImageView redImageView : activity.loadedRedirectionImageViews) {
                // Counts images shown shorter than their bitmap, and each such image other than
                // this one adds one minimum height to the shared pool.
                if (redImageView.getMeasuredHeight() < redImageView.getBitmapHeight()) {
                    imageCount++;
                    if (redImageView != imageView) {
                        totalavaliableHeight += activity.imageViewMinHeight;
                    }
                }
            }
            // Adds one more share unless the count has reached totalAdImageCount.
            if (imageCount < activity.totalAdImageCount) {
                imageCount++;
            }
            if (imageCount > 0) {
                // Example: minimum 200 and two shrunk images besides this one give a pool of 600
                // and a count of 3 when the total allows it, so each share is 200.
                int height = totalavaliableHeight / imageCount;
                maxHeight = Math.min(height, limit);
                for (RedirectionImageView redImageView : activity.loadedRedirectionImageViews) {
                    ViewGroup.LayoutParams layoutParams = redImageView.getLayoutParams();
                    // Each loaded view gets the share but never more than its own bitmap height,
                    // so small images are not stretched.
                    layoutParams.height = Math.min(height, redImageView.getBitmapHeight());
                    redImageView.postDelayed(new ImageRelayoutRunnable(this, redImageView), 0);
                }
            }
        }

        // Passes the cap, either the share or the standalone value, together with the image's
        // earlier measured height, to the activity for display.
        activity.setBitmapDelayed(imageView, bitmap, maxHeight, imageMeasuredHeight);
    }
}
