/*
 * One callback delivers a code both as a Base64 string and as an Android Bitmap.
 */
package com.melrarex.lavasdk.network.observer.auth;

import android.graphics.Bitmap;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface CodeListener extends BaseObserver {
    void onCodeFetched(String byteArrayBase64, Bitmap imageBitmap);
}
