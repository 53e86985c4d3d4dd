/*
 * Handles the "no" button of the sponsor offer dialog: records the refusal, reports a "no"
 * userUpdate event for the offer's sponsor, then turns the screen landscape.
 */
package com.melrarex.lavasdk.ad.ui;

import android.content.DialogInterface;

import com.melrarex.lavasdk.analytics.AnalyticsManager;

class DeclineDialogClickListener implements DialogInterface.OnClickListener {
    final GCMSponsorOfferAdActivity activity;

    DeclineDialogClickListener(GCMSponsorOfferAdActivity _activity) {
        activity = _activity;
    }

    public void onClick(DialogInterface aDialog, int aId) {
        // isAlertDialogClicked is set just as for "yes", so a later cancel does not finish the
        // activity; only isAlertYesCliked tells the two answers apart.
        GCMSponsorOfferAdActivity.isAlertDialogClicked = true;
        GCMSponsorOfferAdActivity.isAlertYesCliked = false;
        AnalyticsManager.getInstance(activity.getApplicationContext()).trackSdkEvents(
                activity.mOffer.getMessage().getSponsorName(), "no",
                "userUpdate", null);
        activity.setRequestedOrientation(0);
    }
}
