package com.melrarex.lavasdk.views;

import android.widget.CompoundButton;

/**
 * Mutes the media player
 */

class MuteCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Reference to the instance of video view
     */
    private final LVideoView owner;

    /**
     * Class constructor
     * @param owner Video View
     */
    MuteCheckListener(LVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Any mute tap counts as interaction and restarts the 4 s hide countdown. Before prepare,
        // muteAudio does nothing, and PreparedListener applies the state later.
        owner.resetHideRunnable();
        try {
            owner.muteAudio(isChecked);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
