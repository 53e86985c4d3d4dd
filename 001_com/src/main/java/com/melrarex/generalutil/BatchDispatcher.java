/*
 * Delivers the results of batched image requests to every container still waiting on them. It
 * walks the loader's mBatchedResponses map, gives each live container either the request's shared
 * bitmap or its error, and then empties the map and nulls mRunnable.
 */
package com.melrarex.generalutil;

class BatchDispatcher implements Runnable {
    final ImageLoader loader;

    BatchDispatcher(ImageLoader imageLoader) {
        this.loader = imageLoader;
    }

    @Override
    public void run() {
        try {
            for (ImageLoader.BatchedImageRequest bir : loader.mBatchedResponses.values()) {
                for (ImageLoader.ImageContainer container : bir.mContainers) {
                    if (container.mListener == null) {
                        // The request has been cancelled.
                        continue;
                    }

                    if (bir.getError() == null) {
                        container.mBitmap = bir.mResponseBitmap;
                        container.mListener.onResponse(container, false);
                    } else {
                        container.mListener.onErrorResponse(bir.getError());
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("ImageLoader crashed");
        }
        // This is reached after a caught failure too, so the map and the mRunnable marker are
        // reset on every pass.
        loader.mBatchedResponses.clear();
        loader.mRunnable = null;
    }
}
