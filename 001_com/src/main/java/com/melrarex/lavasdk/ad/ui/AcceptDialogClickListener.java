/*
 * Handles the "yes" button of the sponsor offer dialog: records the answer, reports a "yes"
 * userUpdate event for the offer's sponsor, then turns the screen landscape.
 */
package com.melrarex.lavasdk.ad.ui;

import android.content.DialogInterface;

import com.melrarex.lavasdk.analytics.AnalyticsManager;

class AcceptDialogClickListener implements DialogInterface.OnClickListener {
    final GCMSponsorOfferAdActivity activity;

    AcceptDialogClickListener(GCMSponsorOfferAdActivity _activity) {
        activity = _activity;
    }

    public void onClick(DialogInterface aDialog, int aId) {
        // These static flags are shared by all instances; SponsorOfferCancelListener checks
        // isAlertDialogClicked so that cancelling the dialog after an answer does not finish the
        // activity.
        GCMSponsorOfferAdActivity.isAlertDialogClicked = true;
        GCMSponsorOfferAdActivity.isAlertYesCliked = true;
        AnalyticsManager.getInstance(activity.getApplicationContext()).trackSdkEvents(
                activity.mOffer.getMessage().getSponsorName(), "yes",
                "userUpdate", null);
        activity.setRequestedOrientation(0);
    }
}
