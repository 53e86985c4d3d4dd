/*
 * Holds bitmaps in an LRU cache keyed by string and measures each entry in bytes, so maxSize is a
 * byte budget. The VolleyImageCache constructor argument is not stored.
 */
package com.melrarex.lavasdk.network;

import android.graphics.Bitmap;

import androidx.collection.LruCache;
import androidx.core.graphics.BitmapCompat;

class BitmapLruCache extends LruCache<String, Bitmap> {
    BitmapLruCache(VolleyImageCache volleyImageCache, int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        try {
            return  BitmapCompat.getAllocationByteCount(bitmap) ;
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        // If the byte count can't be read, the entry counts as 200 KiB (204,800 bytes), so a 10
        // MiB cache holds about 51 such entries.
        return 200 * 1024;
    }
};
