/*
 * Runnable that hides the RelativeLayout given at construction by setting it GONE, so it no longer
 * takes space in its parent's layout.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;
import android.widget.RelativeLayout;

class HideLayoutRunnable implements Runnable {
    final DynamicNotificationActivity activity;
    final RelativeLayout layout;

    HideLayoutRunnable(DynamicNotificationActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
    }
}
