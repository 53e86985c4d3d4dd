/*
 * Reacts to a profile fetch for a sponsor offer: with no profile data nothing happens; otherwise
 * an offer with no question shows its content URL at once, and one with a question turns the
 * screen portrait.
 */
package com.melrarex.lavasdk.ad.ui;

import android.text.TextUtils;

import com.melrarex.lavasdk.model.gcmoffer.Message;
import com.melrarex.lavasdk.model.profile.ProfileData;
import com.melrarex.lavasdk.network.observer.profile.ProfileListener;

class SponsorOfferProfileListener implements ProfileListener {
    final GCMSponsorOfferAdActivity activity;
    final Message message;

    SponsorOfferProfileListener(GCMSponsorOfferAdActivity _activity, Message _message) {
        activity = _activity;
        message = _message;
    }

    public void onProfile(boolean success, String message, ProfileData profileData) {
        if (profileData == null) {
            return;
        }
        // Reads the field message, not the string parameter of the same name; a null or empty
        // question counts as none.
        if (TextUtils.isEmpty(this.message.getQuestion())) {
            activity.displayContentUrl(true);
        } else {
            // 1 is SCREEN_ORIENTATION_PORTRAIT.
            activity.setRequestedOrientation(1);
        }
    }
}
