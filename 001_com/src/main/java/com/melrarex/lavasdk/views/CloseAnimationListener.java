package com.melrarex.lavasdk.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows or hides the close container when animation ends
 */

class CloseAnimationListener implements Animation.AnimationListener {

    /**
     * Reference to the instance of video view
     */
    private final LVideoView owner;

    /**
     * true to show the close container, false to hide it
     */
    private final boolean show;

    /**
     * Whether to restart the auto-hide timer once shown
     */
    private final boolean autoHide;

    /**
     * Close container animation listener
     * @param owner Video View
     * @param show true to show
     * @param checkReplay true iff auto hide is needed
     */
    CloseAnimationListener(LVideoView owner, boolean show, boolean checkReplay) {
        this.owner = owner;
        this.show = show;
        this.autoHide = checkReplay;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the busy flag lets the next show or hide call start an animation.
        owner.isCloseAnimating = false;
        if (show) {
            owner.mCloseContainer.setVisibility(View.VISIBLE);

            // autoHide is false only from CompletionListener, so after playback ends the close bar
            // stays up instead of counting down.
            if (autoHide)
                owner.resetHideRunnable();
        } else {
            // While the replay icon is visible the bar stays VISIBLE even after a hide slide, so
            // close stays reachable after the video ends.
            if (owner.mIvReplay.getVisibility() != View.VISIBLE) {
                owner.mCloseContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.isCloseAnimating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Required, but unused
    }
}
