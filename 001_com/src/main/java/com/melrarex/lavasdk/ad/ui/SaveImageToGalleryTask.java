/*
 * Background task that saves a bitmap as a JPEG in a "download" folder and reports the folder path
 * to a listener. doInBackground picks the folder, writes the file and asks the media scanner to
 * index it; onPostExecute then passes the path, or null on failure, to the listener on the UI
 * thread.
 */
package com.melrarex.lavasdk.ad.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class SaveImageToGalleryTask extends AsyncTask<Bitmap, Void, String> {
    /**
     * Held weakly so a pending task does not keep the context alive; each use checks it for null.
     */
    private WeakReference<Context> mContextWeakReference;
    private SaveImageToGalleryListener mSaveImageToGalleryListener;

    public SaveImageToGalleryTask(Context context,
                                  SaveImageToGalleryListener listener) {
        mContextWeakReference = new WeakReference<>(context);
        mSaveImageToGalleryListener = listener;
    }

    /**
     * Uses the external "download" folder when storage is mounted, otherwise the app's private
     * "download" directory from getDir; returns null when that one is needed but the context is
     * gone.
     */
    private File getStorageDirectory() {
        File f;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (mContextWeakReference == null
                    || mContextWeakReference.get() == null) {
                return null;
            }
            ContextWrapper cw = new ContextWrapper(
                    mContextWeakReference.get());
            f = cw.getDir("download", Context.MODE_APPEND);
            if (f.exists()) {
                return f;
            }
        } else {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return null;
            }
            f = new File(Environment.getExternalStorageDirectory()
                    + "/download/");
            if (f.exists()) {
                return f;
            }
        }
        // Reached when the chosen folder does not exist; mkdir creates only that one level.
        f.mkdir();
        return f;
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        // Only the first bitmap is saved; running the task with no bitmap throws here.
        Bitmap bitmap = params[0];
        File folder = getStorageDirectory();
        if (folder != null) {
            // Named after the current time in milliseconds, so two saves in the same millisecond
            // write the same file.
            String filename = String.valueOf(System.currentTimeMillis())
                    + ".jpeg";
            FileOutputStream out = null;
            File imageFile = new File(folder, filename);
            try {
                out = new FileOutputStream(imageFile);
                // Quality 80 on the 0 to 100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Also runs after a failed write: the stream is closed and the file is still
                // handed to the scanner if the context remains.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (mContextWeakReference != null
                            && mContextWeakReference.get() != null) {
                        MediaScannerConnection.scanFile(
                                mContextWeakReference.get(),
                                new String[]{imageFile.toString()}, null,
                                new MediaScanListener(this));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns the folder path, not the file path; null is returned above when writing
            // threw.
            return folder.getAbsolutePath();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mSaveImageToGalleryListener != null) {
            mSaveImageToGalleryListener.onImageSavedToGallery(result);
        }
    }
}
