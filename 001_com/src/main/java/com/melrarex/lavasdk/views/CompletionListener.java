package com.melrarex.lavasdk.views;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Handle media player when play complete
 */

class CompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * Reference to the instance of video view
     */
    private final LVideoView owner;

    /**
     * Class constructor
     * @param owner Video View
     */
    CompletionListener(LVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.seek = 0;
        if (owner.videoStateListener != null) {
            owner.videoStateListener.onCompletion(mediaPlayer);
        }
        // Shows the close bar without auto-hide. Replay becomes visible right after, and
        // CloseAnimationListener then keeps the bar shown.
        owner.animateShowCloseContainer(true, 100, false);
        owner.mIvReplay.setVisibility(View.VISIBLE);
    }
}
