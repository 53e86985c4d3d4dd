/*
 * Click handler that finishes GCMSponsorOfferAdActivity and starts the next screen through
 * finishAndLaunchNextActivity.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

class FinishAndLaunchClickListener implements View.OnClickListener {
    final GCMSponsorOfferAdActivity activity;

    FinishAndLaunchClickListener(GCMSponsorOfferAdActivity _activity) {
        activity = _activity;
    }

    public void onClick(View v) {
        activity.finishAndLaunchNextActivity();
    }
}
