/*
 * Passes LVideoView playback events back to FullScreenActivity, reading and resetting its shared
 * seek field and hiding its loading overlay.
 */
package com.melrarex.lavasdk.ad.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.melrarex.lavasdk.views.LVideoView;

class FullScreenVideoListener implements LVideoView.VideoStateListener {
    final FullScreenActivity activity;

    FullScreenVideoListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReplay() {
        // Starting over drops any position saved by onPause.
        activity.seek = 0;
    }

    /**
     * Resumes from the position saved by onPause, or from 0 on a fresh start, then clears it so
     * the next onResume does not seek again.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            activity.vvFullscreen.seekTo(activity.seek);
            activity.seek = 0;
            activity.vvFullscreen.start();
            activity.rlVideoImageLoadingContainer.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        // Error and completion both remove the overlay and drop the saved position.
        activity.rlVideoImageLoadingContainer.setVisibility(View.GONE);
        activity.seek = 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.rlVideoImageLoadingContainer.setVisibility(View.GONE);
        activity.seek = 0;
    }

    @Override
    public void onCloseClicked() {
        activity.finish();
    }
}
