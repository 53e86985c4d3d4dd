package com.melrarex.lavasdk.views;

import android.media.MediaPlayer;

/**
 * Handle media player exception
 */

class ErrorListener implements MediaPlayer.OnErrorListener {

    /**
     * Reference to the instance of video view
     */
    private final LVideoView owner;

    /**
     * Class constructor
     * @param owner Video View
     */
    ErrorListener(LVideoView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        if (owner.videoStateListener != null) {
            owner.videoStateListener.onError(mediaPlayer, i, i1);
        }
        // Returning false leaves the error unhandled, and under the MediaPlayer contract the
        // completion listener then runs and shows the replay icon.
        return false;
    }
}
