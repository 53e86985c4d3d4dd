/*
 * Click listener that finishes the FullScreenActivity it was built with when a view it is set on
 * is clicked.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final FullScreenActivity activity;

    FinishOnClickListener(FullScreenActivity fullScreenActivity) {
        this.activity = fullScreenActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}
