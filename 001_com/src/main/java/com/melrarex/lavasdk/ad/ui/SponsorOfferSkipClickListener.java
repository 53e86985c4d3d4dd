/*
 * Click handler that finishes GCMSponsorOfferAdActivity and launches the next screen through
 * finishAndLaunchNextActivity.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

class SponsorOfferSkipClickListener implements View.OnClickListener {
    final  GCMSponsorOfferAdActivity activity;

    SponsorOfferSkipClickListener(GCMSponsorOfferAdActivity _activity){
        activity = _activity;
    }

    public void onClick(View v){
        activity.finishAndLaunchNextActivity();
    }
}
