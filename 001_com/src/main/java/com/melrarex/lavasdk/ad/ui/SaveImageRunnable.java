/*
 * UI-thread step run after a full-screen image load. It hides the loading overlay if one exists,
 * then shows the save prompt with the confirm action, but only when saving is enabled and a bitmap
 * was stored.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

class SaveImageRunnable implements Runnable {

    final FullScreenImageListener holder;
    final FullScreenActivity.ConfirmCallback action;

    SaveImageRunnable (FullScreenImageListener holder, FullScreenActivity.ConfirmCallback action) {
        this.holder = holder;
        this.action = action;
    }

    public void run() {
        if (holder.activity.rlVideoImageLoadingContainer != null) {
            holder.activity.rlVideoImageLoadingContainer.
                    setVisibility(View.GONE);
        }
        // Errors from showing the prompt are printed and dropped, so a failed dialog leaves the
        // screen as it is.
        try {
            if (
                    holder.activity.saveOnDrive &&
                            holder.activity.imageBitmap != null
                    ) {
                holder.activity.showAlert(action);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
