/*
 * Receives the media scanner's completion callback for a SaveImageToGalleryTask, with the scanned
 * file path and its content URI.
 */
package com.melrarex.lavasdk.ad.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
        final SaveImageToGalleryTask task;
        
        MediaScanListener(SaveImageToGalleryTask task) {
            this.task = task;
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }
