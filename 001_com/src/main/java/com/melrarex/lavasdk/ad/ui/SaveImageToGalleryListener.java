/*
 * Callback reporting where a saved image ended up; SaveImageToGalleryResultListener treats a null
 * or empty location as a failed save.
 */
package com.melrarex.lavasdk.ad.ui;

public interface SaveImageToGalleryListener {
    void onImageSavedToGallery(String bitmapSavedLocation);
}
