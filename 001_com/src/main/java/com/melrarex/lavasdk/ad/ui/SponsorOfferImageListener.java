/*
 * Receives the result of loading the full offer image for GCMSponsorOfferAdActivity. A loaded
 * bitmap goes to FullImageSetRunnable on mIvFull's queue; a failure either hides the loading
 * overlay or retries the same URL through ImageUrlRedirectionLoader, as chosen at construction.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.ImageLoader;
import com.melrarex.lavasdk.network.ImageUrlRedirectionLoader;

class SponsorOfferImageListener implements ImageLoader.ImageListener {
    final GCMSponsorOfferAdActivity activity;
    final boolean hideLoadingOnError;
    final String imageUrl;

    SponsorOfferImageListener(GCMSponsorOfferAdActivity _activity, boolean _hideLoadingOnError, String _imageUrl){
        activity = _activity;
        hideLoadingOnError = _hideLoadingOnError;
        imageUrl = _imageUrl;
    }

    public void onErrorResponse (VolleyError error){
        CLog.d("GCMSponsorOfferAdActivity ImageLoader load image onErrorResponse " + (error != null ? error.getMessage() : ""));
        // With hideLoadingOnError false the overlay stays visible while the redirection loader,
        // given the activity, tries the URL again.
        if (hideLoadingOnError) {
            activity.mRlImageLoadingContainer.setVisibility(View.GONE);
        } else {
            ImageUrlRedirectionLoader redirectionLoader = new ImageUrlRedirectionLoader(imageUrl, activity);
            redirectionLoader.load(activity);
        }
    }

    public void onResponse(final ImageLoader.ImageContainer aresponse,boolean isImmediate){
        CLog.d("GCMSponsorOfferAdActivity ImageLoader load image onResponse isImmediate " + isImmediate);
        // A null container or bitmap is ignored, so the overlay remains; posting keeps the view
        // update on the UI thread.
        if(aresponse != null && aresponse.getBitmap()!=null){
            activity.mIvFull.post(new FullImageSetRunnable(this, aresponse));
        }
    }
}
