/*
 * Serves a request from the memory cache when it can; otherwise it joins or starts one network
 * call per cache key. get tells the listener at once, with the bitmap on a hit or an empty
 * container on a miss. onGetImageSuccess and onGetImageError then move the finished call from
 * mInFlightRequests to mBatchedResponses and schedule one delayed main-thread dispatch. Each
 * caller holds an ImageContainer, whose cancelRequest detaches it and cancels the call once no
 * container is left.
 */
package com.melrarex.generalutil;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Loads images through a Volley queue into a memory cache, sending the SDK's headers (setHeaders) with
 * each image request. Requests for the same key share one network call; results are handed out in
 * batches on the main thread (BatchDispatcher).
 */
public class ImageLoader {

    /**
     * Calls that finish within this window share a single main-thread post.
     */
    private static final int BATCH_RESPONSE_DELAY_MS = 100;

    private final RequestQueue mRequestQueue;
    private final ImageCache mCache;
    /**
     * Calls still on the network, by cache key, so a second get for the same key joins instead of
     * fetching again.
     */
    private final Map<String, BatchedImageRequest> mInFlightRequests = new HashMap<>();
    /**
     * Finished calls waiting for the pending dispatch, keyed the same way.
     */
    final Map<String, BatchedImageRequest> mBatchedResponses = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a dispatch is posted; batchResponse only posts when it is null.
     */
    Runnable mRunnable;
    Map<String, String> mHeaders;

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        mRequestQueue = queue;
        mCache = imageCache;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public ImageCache getmCache() {
        return mCache;
    }

    public static ImageListener getImageListener(ImageView view, int defaultImageResId, int errorImageResId) {
        return new ImageViewListener(errorImageResId, view, defaultImageResId);
    }

    public ImageContainer get(String requestUrl, ImageListener listener) {
        return get(requestUrl, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE);
    }

    public ImageContainer get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight,
                              ImageView.ScaleType scaleType) {
        String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight, scaleType);
        Bitmap cached = mCache.getBitmap(cacheKey);
        // A hit's container has no listener or key, so its cancelRequest does nothing.
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached, requestUrl, null, null);
            listener.onResponse(container, true);
            return container;
        }
        ImageContainer container = new ImageContainer(null, requestUrl, cacheKey, listener);
        // On a miss the listener is still called at once, with a null bitmap, so the caller can
        // show a placeholder while it waits.
        listener.onResponse(container, true);

        BatchedImageRequest inFlight = mInFlightRequests.get(cacheKey);
        // A second caller for the same URL, size and scale type joins the waiting list, and no
        // second network call is made.
        if (inFlight != null) {
            inFlight.mContainers.add(container);
            return container;
        }
        Request<Bitmap> request = new HeaderImageRequest(this, requestUrl, new BitmapResponseListener(this, cacheKey),
                maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new ImageErrorListener(this, cacheKey));
        mRequestQueue.add(request);
        mInFlightRequests.put(cacheKey, new BatchedImageRequest(request, container));
        return container;
    }

    void onGetImageSuccess(String cacheKey, Bitmap response) {
        // The bitmap is cached first, so any get that arrives after this point is a hit.
        mCache.putBitmap(cacheKey, response);
        BatchedImageRequest request = mInFlightRequests.remove(cacheKey);
        // A null entry means cancelRequest had already dropped the call, so nothing is delivered.
        if (request != null) {
            request.mResponseBitmap = response;
            batchResponse(cacheKey, request);
        }
    }

    void onGetImageError(String cacheKey, VolleyError error) {
        BatchedImageRequest request = mInFlightRequests.remove(cacheKey);
        if (request != null) {
            request.mError = error;
            batchResponse(cacheKey, request);
        }
    }

    private void batchResponse(String cacheKey, BatchedImageRequest request) {
        mBatchedResponses.put(cacheKey, request);
        if (mRunnable == null) {
            mRunnable = new BatchDispatcher(this);
            mHandler.postDelayed(mRunnable, BATCH_RESPONSE_DELAY_MS);
        }
    }

    public static String getCacheKey(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        // Example: maxWidth 200 and maxHeight 100 give "#W200#H100#S", then the scale type's
        // ordinal, then the URL, so one URL at two sizes is cached twice.
        return "#W" + maxWidth + "#H" + maxHeight + "#S" + scaleType.ordinal() + url;
    }

    /** One caller's hold on an image request. */
    public class ImageContainer {
        Bitmap mBitmap;
        ImageListener mListener;
        private final String mCacheKey;
        private final String mRequestUrl;

        ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
            mBitmap = bitmap;
            mRequestUrl = requestUrl;
            mCacheKey = cacheKey;
            mListener = listener;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public String getRequestUrl() {
            return mRequestUrl;
        }

        /** Stops this container's delivery; the network call is cancelled when no one else waits for it. */
        public void cancelRequest() {
            // A null listener marks a cache-hit container or one already cancelled, which makes
            // repeat calls no-ops.
            if (mListener == null) return;
            BatchedImageRequest request = mInFlightRequests.get(mCacheKey);
            // Looks first among in-flight calls, then among finished calls awaiting dispatch; the
            // entry is removed only when its last container leaves.
            if (request != null && request.removeContainer(this)) {
                mInFlightRequests.remove(mCacheKey);
            } else {
                request = mBatchedResponses.get(mCacheKey);
                if (request != null && request.removeContainer(this)) {
                    mBatchedResponses.remove(mCacheKey);
                }
            }
            mListener = null;
        }
    }

    /** A network call and the containers waiting for it. */
    static class BatchedImageRequest {
        private final Request<?> mRequest;
        Bitmap mResponseBitmap;
        private VolleyError mError;
        /**
         * Every container sharing this call; the entry leaves its map once this list is empty.
         */
        final LinkedList<ImageContainer> mContainers = new LinkedList<>();

        BatchedImageRequest(Request<?> request, ImageContainer container) {
            mRequest = request;
            mContainers.add(container);
        }

        VolleyError getError() {
            return mError;
        }

        /** Removes a container; true (and the call cancelled) when none is left. */
        boolean removeContainer(ImageContainer container) {
            mContainers.remove(container);
            if (mContainers.isEmpty()) {
                mRequest.cancel();
                return true;
            }
            return false;
        }
    }
}
