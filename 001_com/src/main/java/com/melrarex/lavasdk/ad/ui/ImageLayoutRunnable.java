/*
 * Sizes a newly loaded image in DynamicNotificationActivity after layout. It hides the loading
 * indicator, sets the shared minimum image height on first use and works out how tall the bitmap
 * can be; if images are already loaded, it shares a height budget among those shown below their
 * bitmap height and resizes them. The result goes to setBitmapDelayed.
 */
package com.melrarex.lavasdk.ad.ui;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;

class ImageLayoutRunnable implements Runnable {
    final DynamicNotificationActivity activity;
    final Bitmap bitmap;
    final int bitmapHeight;
    final int bitmapWidth;
    final int containerHeight;
    final RedirectionImageView view;

    ImageLayoutRunnable(DynamicNotificationActivity _activity, RedirectionImageView _view, int _containerHeight, int _bitmapWidth, int _bitmapHeight, Bitmap _bitmap) {
        activity = _activity;
        view = _view;
        containerHeight = _containerHeight;
        bitmapWidth = _bitmapWidth;
        bitmapHeight = _bitmapHeight;
        bitmap = _bitmap;
    }

    public void run() {
        activity.hideImageLoading(view);

        int measuredHeight = view.getMeasuredHeight();
        int measuredWidth = view.getMeasuredWidth();
        int llViewContainerHeight = activity.llViewContainer.getMeasuredHeight();

        // Computed once and kept on the activity; totalAdImageCount must be nonzero. Example:
        // container 1000, llViewContainer 600, view 100, 2 images: (1000 - 600 - 100 + 200) / 2 =
        // 250.
        if (activity.imageViewMinHeight == 0) {
            activity.imageViewMinHeight = (((containerHeight - llViewContainerHeight) - ((containerHeight * 10) / 100)) + (activity.totalAdImageCount * measuredHeight)) / activity.totalAdImageCount;
        }

        // Height the image would need to fill the view's width, capped by the free space
        int fittedHeight;
        // Bitmap narrower in aspect than the view: a 600x100 view and a 400x800 bitmap give 600 /
        // 0.5 = 1200, capped at 1000 - 500 - 100 = 400.
        if (((float) bitmapWidth) / ((float) bitmapHeight) < ((float) measuredWidth) / ((float) measuredHeight)) {
            fittedHeight = Math.min((int) (((float) measuredWidth) / (((float) bitmapWidth) / ((float) bitmapHeight))), (containerHeight - (llViewContainerHeight - measuredHeight)) - ((containerHeight * 10) / 100));
        } else {
            fittedHeight = measuredHeight;
        }

        int targetHeight = Math.min(fittedHeight, bitmapHeight);

        int smallImageCount = 0;
        // One minimum height for this view, plus one per other loaded view shown below its bitmap
        // height.
        int availableHeight = activity.imageViewMinHeight;
        if (activity.loadedRedirectionImageViews != null && activity.loadedRedirectionImageViews.size() > 0) {
            for (RedirectionImageView imageView : activity.loadedRedirectionImageViews) {
                if (imageView.getMeasuredHeight() < imageView.getBitmapHeight()) {
                    smallImageCount++;
                    if (imageView != view) {
                        availableHeight += activity.imageViewMinHeight;
                    }
                }
            }
            // Counts this view unless the total is reached. Example: minimum 250, two other such
            // views, 3 images: 750 / 3 = 250.
            if (smallImageCount < activity.totalAdImageCount) {
                smallImageCount++;
            }
            if (smallImageCount > 0) {
                // Share the available height evenly among the images that are not shown at full size
                int adjustedMinHeight = availableHeight / smallImageCount;
                targetHeight = Math.min(adjustedMinHeight, bitmapHeight);
                for (RedirectionImageView imageView : activity.loadedRedirectionImageViews) {
                    ViewGroup.LayoutParams suqareLP = imageView.getLayoutParams();
                    // Written straight into LayoutParams; the posted runnable then requests layout
                    // so the height takes effect.
                    suqareLP.height = Math.min(adjustedMinHeight, imageView.getBitmapHeight());
                    imageView.postDelayed(new ImageSizeReloadRunnable(this, imageView), 0L);
                }
            }
        }
        activity.setBitmapDelayed(view, bitmap, targetHeight, measuredHeight);
    }
}
