/*
 * Posted task that makes the sponsor offer screen's close button visible.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

class ShowCloseButtonRunnable implements Runnable {
    final GCMSponsorOfferAdActivity activity;

    ShowCloseButtonRunnable(GCMSponsorOfferAdActivity _activity) {
        activity = _activity;
    }

    public void run() {
        activity.mBtnClose.setVisibility(View.VISIBLE);
    }
}
