/*
 * Volley success listener that remembers the URL it was built for and forwards the decoded bitmap,
 * together with that URL, to the loader's onGetImageSuccess.
 */
package com.melrarex.generalutil;

import android.graphics.Bitmap;

import com.android.volley.Response;

class BitmapResponseListener implements Response.Listener<Bitmap> {
    final String url;
    final ImageLoader loader;

    BitmapResponseListener(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        loader.onGetImageSuccess(url, bitmap);
    }
}
