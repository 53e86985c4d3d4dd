/*
 * Runnable that shows an image view in DynamicNotificationActivity2 and then requests a layout
 * pass, so that the view is measured again now that it is visible.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

import com.melrarex.lavasdk.views.LImageView;

class ShowImageRunnable implements Runnable {
        final DynamicNotificationActivity2 activity;
        final LImageView imageView;

        ShowImageRunnable(DynamicNotificationActivity2 activity, LImageView imageView) {
            this.activity = activity;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            imageView.setVisibility(View.VISIBLE);
            imageView.requestLayout();
        }
    }
