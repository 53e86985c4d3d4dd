/*
 * Closes the sponsor offer screen when its dialog is cancelled, unless the yes or no button
 * already set isAlertDialogClicked.
 */
package com.melrarex.lavasdk.ad.ui;

import android.content.DialogInterface;

class SponsorOfferCancelListener implements DialogInterface.OnCancelListener {
    final GCMSponsorOfferAdActivity activity;

    SponsorOfferCancelListener(GCMSponsorOfferAdActivity _activity) {
        activity = _activity;
    }

    public void onCancel(DialogInterface dialogInterface) {
        if (!GCMSponsorOfferAdActivity.isAlertDialogClicked) {
            activity.finish();
        }
    }
}
