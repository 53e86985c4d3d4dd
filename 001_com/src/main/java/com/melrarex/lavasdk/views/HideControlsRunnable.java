package com.melrarex.lavasdk.views;

/**
 * Hide the controls after some time.
 */

class HideControlsRunnable implements Runnable {

    /**
     * Reference to the instance of video view
     */
    private final LVideoView owner;

    /**
     * Class constructor
     * @param owner Video View
     */
    HideControlsRunnable(LVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Slow 1000 ms slide-out for both bars. Each call returns at once if its bar is already
        // hidden.
        owner.animateShowDetailsContainer(false, 1000);
        owner.animateShowCloseContainer(false, 1000, true);
    }
}
