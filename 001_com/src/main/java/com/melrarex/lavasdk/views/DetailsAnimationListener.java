package com.melrarex.lavasdk.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows or hides the details container when animation ends
 */

class DetailsAnimationListener implements Animation.AnimationListener {

    /**
     * Reference to the instance of video view
     */
    private final LVideoView owner;

    /**
     * true to show the details container, false to hide it
     */
    private final boolean show;

    /**
     * Class constructor
     * @param owner Video View
     * @param show  true to show
     */
    DetailsAnimationListener(LVideoView owner, boolean show) {
        this.owner = owner;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The busy flag spans from start to end, and the animate methods skip new slides while it
        // is set.
        owner.isDetailsAnimating = false;
        if (show) {
            // Visibility changes only here, at the end. Each reveal restarts the 4 s countdown, so
            // the bar always hides again.
            owner.mVideoDetailContainer.setVisibility(View.VISIBLE);
            owner.resetHideRunnable();
        } else {
            owner.mVideoDetailContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.isDetailsAnimating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Required, but unused
    }
}
