/*
 * Polls every 100 ms until playback has advanced, then clears the black background set on the
 * video view.
 */
package com.melrarex.lavasdk.views;

class VideoBackgroundRunnable implements Runnable {

    /**
     * Reference to the instance of video view
     */
    private final LVideoView owner;

    /**
     * Class constructor
     * @param owner Video View
     */
    VideoBackgroundRunnable(LVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // A position above 0 means frames are playing, so the background is removed; before
            // preparation, or at position 0, it checks again 100 ms later.
            if (owner.mMediaPlayer != null && owner.mMediaPlayer.getCurrentPosition() > 0) {
                owner.mVideoView.setBackgroundResource(0);
            } else {
                owner.videoBGHandler.postDelayed(owner.videoBGRunnable, (long) 100);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
