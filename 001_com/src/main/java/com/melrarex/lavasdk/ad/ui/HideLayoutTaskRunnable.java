/*
 * Runnable that sets the one RelativeLayout passed to it to GONE when run, removing it from layout
 * as well as from view.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;
import android.widget.RelativeLayout;

class HideLayoutTaskRunnable implements Runnable {
    final DynamicNotificationActivity activity;
    final RelativeLayout layout;

    HideLayoutTaskRunnable(DynamicNotificationActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
    }
}
