/*
 * Handles the end of preparation: it stores the player and its duration, starts the countdown,
 * reapplies the mute state, notifies the listener and starts polling for the first frame. All of
 * it is skipped while the replay image is visible.
 */
package com.melrarex.lavasdk.views;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Reference to the instance of video view
     */
    private final LVideoView owner;
    /**
     * Class constructor
     *
     * @param owner Video View
     */
    PreparedListener(LVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // A preparation finishing after completion, with the replay image still shown, leaves the
        // fields and timers untouched.
        if (owner.mIvReplay.getVisibility() != View.VISIBLE) {
            owner.mMediaPlayer = mediaPlayer;

            owner.mVideoDetailContainer.requestLayout();

            // Duration in milliseconds; a positive value is what lets RemainTimeRunnable run.
            owner.totalLength = mediaPlayer.getDuration();
            owner.remainTimeHandler.post(owner.remainTimeRunnable);

            owner.muteAudio(owner.mCbMute.isChecked());

            if (owner.videoStateListener != null) {
                owner.videoStateListener.onPrepared(mediaPlayer);
            }

            // Recreated if null so the post below does not fail.
            if (owner.videoBGHandler == null)
                owner.videoBGHandler = new Handler();
            owner.videoBGHandler.post(owner.videoBGRunnable);
        }
    }
}
