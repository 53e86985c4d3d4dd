/*
 * Updates the countdown label once a second from the video duration and position, stopping when
 * playback ends or the remaining time drops below one second.
 */
package com.melrarex.lavasdk.views;

/**
 * Show and update remaining video time
 */

class RemainTimeRunnable implements Runnable {

    /**
     * Reference to the instance of video view
     */
    private final LVideoView owner;

    /**
     * Class constructor
     * @param owner Video View
     */
    RemainTimeRunnable(LVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Nothing runs, and nothing is reposted, until preparation stores a positive duration.
        if (owner.totalLength > 0) {
            long currentPosition;

            // Just after a seek the position may still read 0; the requested offset stands in
            // until the player reports a real position.
            if (owner.seek > 0 && owner.mVideoView.getCurrentPosition() <= 0) {
                currentPosition = owner.seek;
            } else {
                currentPosition = owner.mVideoView.getCurrentPosition();
            }

            long remainLength = owner.totalLength - currentPosition;
            // Returns without updating the label or reposting, which ends the countdown loop.
            if (remainLength <= 0)
                return;
            // Integer division truncates. With a duration of 30000 and a position of 12500, 17500
            // becomes 17 and the label reads "This video ends in 17 seconds"; a remainder of 999
            // becomes 0 with "second".
            remainLength /= 1000;
            String secondString = "second";
            if (remainLength > 1) {
                secondString = "seconds";
            }

            owner.mTvTimer.setText("This video ends in " + remainLength + " " + secondString);
            // Reposts only while at least one whole second remains; a replay click or a new
            // preparation restarts the loop.
            if (remainLength > 0) {
                owner.remainTimeHandler.postDelayed(this, 1000);
            }
        }
    }
}
