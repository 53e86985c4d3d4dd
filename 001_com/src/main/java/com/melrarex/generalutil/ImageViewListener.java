/*
 * Adapts image loader callbacks to one ImageView: it shows the bitmap when there is one, otherwise
 * the default resource, and on error it shows the error resource.
 */
package com.melrarex.generalutil;

import android.widget.ImageView;

import com.android.volley.VolleyError;

final class ImageViewListener implements ImageLoader.ImageListener {
    final int errorResId;
    final ImageView imageView;
    final int defaultResId;

    ImageViewListener(int errorResId, ImageView imageView, int defaultResId) {
        this.errorResId = errorResId;
        this.imageView = imageView;
        this.defaultResId = defaultResId;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        // A resource id of 0 means none was given, so the view keeps whatever it showed before.
        if (errorResId != 0) {
            imageView.setImageResource(errorResId);
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {

        if (imageContainer.getBitmap() != null) {
            imageView.setImageBitmap(imageContainer.getBitmap());
        } else if (defaultResId != 0) {
            imageView.setImageResource(defaultResId);
        }
    }
}
