/*
 * setImageUrl stores the URL and loader and tries a load, and onLayout tries again once the view
 * has a size. loadImageIfNecessary keeps one live container. It cancels that container when the
 * URL changes or clears and when the view detaches, showing the default image, or nothing, while
 * it waits.
 */
package com.melrarex.generalutil.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrarex.generalutil.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * An ImageView that shows the image at a URL through the SDK's ImageLoader. A 303 answer is followed to its
 * Location (ImageResponseListener); mUrlMap keeps redirect target -> original URL so the image is cached under
 * the original too.
 */
public class LVNetworkImageView extends ImageView {

    String mUrl;
    final Map<String, String> mUrlMap = new HashMap<>();
    ImageLoader mImageLoader;
    int mDefaultImageId;
    int mErrorImageId;
    private ImageLoader.ImageContainer mImageContainer;

    public LVNetworkImageView(Context context) {
        super(context);
    }

    public LVNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LVNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        mUrl = url;
        mImageLoader = imageLoader;
        loadImageIfNecessary(false);
    }

    void loadImageIfNecessary(boolean isInLayoutPass) {
        if (mImageLoader == null) return;
        int width = getWidth();
        int height = getHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        boolean wrapWidth = lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean wrapHeight = lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT;
        // Example: a 0x0 view with MATCH_PARENT params waits, while one with both sides
        // WRAP_CONTENT, or with no params, loads at once.
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight) && lp != null) {
            return; // not measured yet: onLayout loads it
        }
        // A null or empty URL cancels any pending load and falls back to the default image.
        if (TextUtils.isEmpty(mUrl)) {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            setDefaultImageOrNull();
            return;
        }
        if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
            // A URL that was already requested is left alone, so repeated layout passes do not
            // fetch again.
            if (mImageContainer.getRequestUrl().equals(mUrl)) return;
            mImageContainer.cancelRequest();
            setDefaultImageOrNull();
        }
        // A wrapped side passes 0 instead of its current size, and these values also form part of
        // the loader's cache key.
        int maxWidth = wrapWidth ? 0 : width;
        int maxHeight = wrapHeight ? 0 : height;
        ScaleType scaleType = getScaleType();
        mImageContainer = mImageLoader.get(mUrl,
                new ImageResponseListener(this, isInLayoutPass, maxWidth, maxHeight, scaleType),
                maxWidth, maxHeight, scaleType);
    }

    private void setDefaultImageOrNull() {
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            setImageBitmap(null);
            // Clearing the container lets the next layout after reattachment load the image again.
            mImageContainer = null;
        }
        super.onDetachedFromWindow();
    }
}
