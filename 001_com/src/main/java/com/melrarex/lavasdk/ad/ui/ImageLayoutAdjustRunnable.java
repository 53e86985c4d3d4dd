/*
 * Redistributes vertical space among the loaded images of DynamicNotificationActivity. A budget of
 * minimum height times image count is first spent on images that cannot reach the minimum, which
 * are set to their own size and removed from the activity's list; the rest is split evenly among
 * the remaining views. Each change is posted 200 ms after the previous one.
 */
package com.melrarex.lavasdk.ad.ui;

import android.util.DisplayMetrics;

import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;

import java.util.Iterator;

class ImageLayoutAdjustRunnable implements Runnable {
    final DynamicNotificationActivity activity;

    ImageLayoutAdjustRunnable(DynamicNotificationActivity _activity) {
        activity = _activity;
    }

    public void run() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Iterator it0 = activity.loadedRedirectionImageViews.iterator();
        while (it0.hasNext()) {
            RedirectionImageView imageView = (RedirectionImageView) it0.next();
            imageView.getMeasuredHeight();
        }

        // Example: imageViewMinHeight 300 and 3 images give a budget of 900.
        int totalImageMinHeight = activity.imageViewMinHeight * activity.totalAdImageCount;
        int size = 0;

        // Images smaller than the minimum height get their final size and are taken out of the list
        for (int index = 0; index < activity.loadedRedirectionImageViews.size(); index++) {
            RedirectionImageView imageView = (RedirectionImageView) activity.loadedRedirectionImageViews.get(index);
            int totalImageHeight = imageView.getMeasuredHeight();
            int originalHeight = imageView.getBitmapHeight();
            // Example: measured 200, bitmap 250, minimum 300: min(200, 250) is below 300, so
            // minHeight is 250, the view animates from 200 to 250 and the budget drops to 650.
            if (Math.min(totalImageHeight, originalHeight) < activity.imageViewMinHeight) {
                int minHeight = Math.min(activity.imageViewMinHeight, originalHeight);
                if (totalImageHeight != minHeight) {
                    imageView.postDelayed(new DelayedImageAnimationRunnable(this, imageView, minHeight, totalImageHeight), (size + 1) * 200L);
                }
                totalImageMinHeight -= minHeight;
                // The removal changes the activity's shared list for later callers; stepping index
                // back keeps the next element from being skipped.
                activity.loadedRedirectionImageViews.remove(index);
                index--;
                size++;
            }
        }

        // The remaining images share the rest of the height
        int index = 0;
        while (index < activity.loadedRedirectionImageViews.size()) {
            RedirectionImageView imageView = (RedirectionImageView) activity.loadedRedirectionImageViews.get(index);

            int totalImageHeight = imageView.getMeasuredHeight();
            int lImgWidth = imageView.getMeasuredWidth();
            // Example: 650 left for 2 views gives 325 each.
            int imageSize = totalImageMinHeight / activity.loadedRedirectionImageViews.size();

            if (imageSize > totalImageHeight) {
                int targetHeight;
                // Height the view's width gives at the bitmap's aspect ratio: width 600 and a
                // 1200x800 bitmap give 600 / 1.5 = 400, above 325, so the target is 325.
                float lxfactor = ((float) lImgWidth) / (((float) imageView.getBitmapWidth()) / ((float) imageView.getBitmapHeight()));
                if (lxfactor > ((float) imageSize)) {
                    targetHeight = imageSize;
                } else {
                    targetHeight = (int) lxfactor;
                }
                imageView.postDelayed(new ImageViewAnimationRunnable(this, imageView, targetHeight, totalImageHeight), (size + index + 1) * 200L);
            } else {
                imageView.postDelayed(new LargeImageAnimationRunnable(this, imageView, imageSize, totalImageHeight), (size + index + 1) * 200L);
            }
            index++;
        }
    }
}
