/*
 * Sends the result of a RedirectionImageView load back to the activity. Failures only hide the
 * loading indicator, while successes hand the bitmap on for sizing and display.
 */
package com.melrarex.lavasdk.ad.ui;

import android.graphics.Bitmap;

import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;

class ImageLoadResultListener implements RedirectionImageView.ImageLoadListener {
        final DynamicNotificationActivity activity;
        final RedirectionImageView imageView;

        ImageLoadResultListener(DynamicNotificationActivity activity, RedirectionImageView imageView) {
            this.activity = activity;
            this.imageView = imageView;
        }

        @Override
        public void onImageLoaded(boolean z, Bitmap bitmap) {
            // A load reported as successful but with a null bitmap is handled like a failure, so
            // handleImageLoaded never receives null.
            if (!z || bitmap == null) {
                activity.hideImageLoading(imageView);
            } else {
                activity.handleImageLoaded(imageView, bitmap);
            }
        }
    }
