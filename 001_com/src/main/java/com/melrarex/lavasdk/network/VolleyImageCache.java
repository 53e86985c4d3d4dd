/*
 * Adapts ImageLoader.ImageCache to an in-memory LRU cache of bitmaps capped at 10 MiB (10,485,760
 * bytes), using the byte sizes from BitmapLruCache. The least recently used bitmaps are evicted
 * first once the cap is passed, and getBitmap returns null on a miss.
 */
package com.melrarex.lavasdk.network;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.melrarex.generalutil.ImageLoader;

class VolleyImageCache implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> bitmapCache;

    VolleyImageCache() {
        int maxSize = 10 * 1024 * 1024;
        bitmapCache = new BitmapLruCache(this, maxSize);
    }

    @Override
    public Bitmap getBitmap(String key) {
        return bitmapCache.get(key);

    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

};
