/*
 * Receives the result of loading an ad image for GCMAdActivity. On success the bitmap goes to
 * ImageSetRunnable on the small image view's queue; on failure the listener either hides the
 * loading overlay or retries the URL through ImageUrlRedirectionLoader, as chosen at construction.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.ImageLoader;
import com.melrarex.lavasdk.network.ImageUrlRedirectionLoader;

class GCMAdImageLoadListener implements ImageLoader.ImageListener {
    final GCMAdActivity activity;
    final boolean hideLoadingOnError;
    final String imageUrl;

    GCMAdImageLoadListener(GCMAdActivity _activity, boolean _hideLoadingOnError, String _imageUrl) {
        activity = _activity;
        hideLoadingOnError = _hideLoadingOnError;
        imageUrl = _imageUrl;
    }

    public void onErrorResponse(VolleyError error) {
        CLog.d("GCMAdActivity ImageLoader load image onErrorResponse " + ((error != null) ? error.getMessage() : ""));
        // With hideLoadingOnError false the overlay stays visible while the same imageUrl is tried
        // again through the redirection loader, which is given the activity.
        if (hideLoadingOnError) {
            activity.mRlImageLoadingContainer.setVisibility(View.GONE);
        } else {
            ImageUrlRedirectionLoader redirectionLoader = new ImageUrlRedirectionLoader(imageUrl, activity);
            redirectionLoader.load(activity);
        }
    }

    public void onResponse(final ImageLoader.ImageContainer aresponse, boolean isImmediate) {
        CLog.d("GCMAdActivity ImageLoader load image onResponse isImmediate 1 " + isImmediate);
        // A null container or bitmap is ignored and the overlay stays; posting to mIvSmall runs
        // the update on the UI thread.
        if (aresponse != null && aresponse.getBitmap() != null) {
            activity.mIvSmall.post(new ImageSetRunnable(this, aresponse));
        }
    }
}
