/*
 * Volley error listener bound to one URL; it passes that URL together with the error to the
 * loader's onGetImageError.
 */
package com.melrarex.generalutil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageErrorListener implements  Response.ErrorListener {
    final String url;
    final ImageLoader loader;

    ImageErrorListener(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        loader.onGetImageError(url, e);
    }
}
