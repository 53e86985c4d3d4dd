/*
 * Volley image request whose headers come from the loader's mHeaders map when one is set, and
 * otherwise from Volley's defaults.
 */
package com.melrarex.generalutil;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

class HeaderImageRequest extends ImageRequest {
    final ImageLoader loader;

    HeaderImageRequest(ImageLoader loader, String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
        this.loader = loader;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Headers are read when Volley asks for them, not when the request is built. Returning a
        // new HashMap keeps changes to the result from reaching the loader's map.
        Map<String, String> headers = loader.mHeaders == null ? super.getHeaders() : loader.mHeaders;
        return new HashMap<>(headers);
    }
}
