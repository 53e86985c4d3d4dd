/*
 * Holds one listener and one container so a response can be posted and delivered later; run passes
 * false for isImmediate.
 */
package com.melrarex.generalutil.views;

import com.melrarex.generalutil.ImageLoader;

/** Delivers an immediate image response later, on the view's thread. */
class ImageResponseRunnable implements Runnable {
    final ImageResponseListener listener;
    final ImageLoader.ImageContainer response;

    ImageResponseRunnable(ImageResponseListener listener, ImageLoader.ImageContainer response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.onResponse(response, false);
    }
}
