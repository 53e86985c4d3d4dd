/*
 * Handles one image request for DynamicNotificationActivity2, updating the target LImageView and
 * the activity's loading overlays. A loaded bitmap is shown, and both the shared and per-image
 * loading overlays are hidden. On error, the showLoading flag decides what happens: true only
 * hides the overlays, while false retries the URL through ImageUrlRedirectionLoader.
 */
package com.melrarex.lavasdk.ad.ui;

import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.ImageLoader;
import com.melrarex.lavasdk.R;
import com.melrarex.lavasdk.network.ImageUrlRedirectionLoader;
import com.melrarex.lavasdk.views.LImageView;

import java.util.HashMap;

class ImageLoadListener implements ImageLoader.ImageListener {
    final DynamicNotificationActivity2 activity;
    final LImageView imageView;
    final String imageUrl;
    final boolean showLoading;

    ImageLoadListener(DynamicNotificationActivity2 dynamicNotificationActivity2, LImageView lImageView, boolean z, String str) {
        this.activity = dynamicNotificationActivity2;
        this.imageView = lImageView;
        this.showLoading = z;
        this.imageUrl = str;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("GCMAdActivity ImageLoader load image onErrorResponse ");
        if (volleyError != null) {
            str = volleyError.getMessage();
        } else {
            str = "";
        }
        sb.append(str);
        CLog.d(sb.toString());
        try {
            // When this flag is set, an error is final: the overlays are hidden and no retry is
            // made.
            if (this.showLoading) {
                this.activity.rlVideoImageLoadingContainer.setVisibility(8);
                // The per-image loading overlay is stored as a view tag under R.id.tv_loading; a
                // view without that tag is skipped.
                RelativeLayout relativeLayout = (RelativeLayout) this.imageView.getTag(R.id.tv_loading);
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(8);
                }
                return;
            }
            // The view is stored under its URL in the activity's map, created on first use, before
            // the retry starts. A second request for the same URL replaces the earlier view.
            if (this.activity.temImageViewHashMap == null) {
                this.activity.temImageViewHashMap = new HashMap<>();
            }
            this.activity.temImageViewHashMap.put(this.imageUrl, this.imageView);
            new ImageUrlRedirectionLoader(this.imageUrl, this.activity).load(this.activity);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override // com.melrarex.generalutil.ImageLoader.ImageListener
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean z) {
        try {
            // A response without a bitmap, or with no target view, changes nothing and leaves the
            // overlays visible.
            if (imageContainer != null && imageContainer.getBitmap() != null && this.imageView != null) {
                // The view is made VISIBLE before the bitmap is set, and layout is requested at
                // the end.
                this.imageView.setVisibility(0);
                this.imageView.setImageBitmap(imageContainer.getBitmap());
                this.activity.rlVideoImageLoadingContainer.setVisibility(8);
                RelativeLayout relativeLayout = (RelativeLayout) this.imageView.getTag(R.id.tv_loading);
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(8);
                }
                this.imageView.requestLayout();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
