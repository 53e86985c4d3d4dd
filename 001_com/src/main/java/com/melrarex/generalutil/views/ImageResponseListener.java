/*
 * Handles the results of image loads for an LVNetworkImageView: it sets the loaded bitmap, the
 * default image or the error image on the view, and it follows 303 redirects. It reads and writes
 * the view's own fields (mUrl, mUrlMap, mImageLoader and the image ids), so it shares that state
 * with the view. On a 303 with a Location header, it maps the location to the original URL in
 * mUrlMap and reloads from the location. When that redirected load succeeds, onResponse looks the
 * original URL up again and also caches the bitmap under the original URL's key.
 */
package com.melrarex.generalutil.views;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.melrarex.generalutil.ImageLoader;

import java.util.Map;

/**
 * Listener for when network image requests are responded to.
 * This implementation takes care for maintaining the various mappings required
 * for displaying images corresponding to an URL
 */
class ImageResponseListener implements ImageLoader.ImageListener {

    final LVNetworkImageView imageView;
    final boolean fadeIn;

    /**
     * Together with the original URL, these three values form the cache key built in onResponse
     * for redirected images.
     */
    final int maxWidth;
    final int maxHeight;
    final ImageView.ScaleType scaleType;


    ImageResponseListener(LVNetworkImageView imageView, boolean fadeIn, int maxWidth, int maxHeight, ImageView.ScaleType sType) {
        this.imageView = imageView;
        this.fadeIn = fadeIn;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = sType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This stays true unless a redirect is actually followed, so a null error, a missing
        // response or any non-303 status still shows the error image when one is set.
        boolean showErrorImage = true;
        if(error != null ){
            NetworkResponse networkResponse = error.networkResponse;
            if(networkResponse != null ){
                if(networkResponse.statusCode == 303){
                    Map<String,String> headers = networkResponse.headers;
                    if(headers != null ){
                        String location = headers.get("Location");
                        if(!TextUtils.isEmpty(location)){
                            // 303 error code occurred, will send request with the redirected url
                            imageView.mUrlMap.put(location,imageView.mUrl);
                            // The reload uses the same loader, and because of the mapping just
                            // stored, its later success can be linked back to the original URL.
                            imageView.setImageUrl(location,imageView.mImageLoader);
                            showErrorImage = false;
                        }
                    }
                }
            }
        }

        // An id of 0 means no error image is configured, so the view is left unchanged.
        if (imageView.mErrorImageId != 0 && showErrorImage) {
            imageView.setImageResource(imageView.mErrorImageId);
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // An immediate response is not set directly; setting the image is
        // deferred by posting back to the view's thread.
        if (isImmediate && fadeIn) {
            // The runnable gets both this listener and the response, and this call does nothing
            // further.
            imageView.post(new ImageResponseRunnable(this, response));
            return;
        }

        if (response.getBitmap() != null) {
            Bitmap cachedImage = response.getBitmap();
            imageView.setImageBitmap(cachedImage);
            // Only loads reached through a redirect have an entry in mUrlMap, so a direct load
            // caches nothing extra here.
            if(!TextUtils.isEmpty(imageView.mUrl)){
                String origUrl = imageView.mUrlMap.get(imageView.mUrl);
                if(!TextUtils.isEmpty(origUrl)){
                    String key = ImageLoader.getCacheKey(origUrl, maxWidth, maxHeight, scaleType);
                    imageView.mImageLoader.getmCache().putBitmap(key, cachedImage);
                }
            }
        } else if (imageView.mDefaultImageId != 0) {
            // With no bitmap and a default id of 0, the view keeps whatever it showed before.
            imageView.setImageResource(imageView.mDefaultImageId);
        }
    }
}
