/*
 * Click handler that closes the debug activity it was given by calling finish on it.
 */
package com.melrarex.lavasdk.auth;

import android.view.View;

/**
 * Close button listener
 */
class CloseButtonListener implements View.OnClickListener {
    final LavaDebugActivity activity;

    CloseButtonListener(LavaDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
