/*
 * Records a sponsor opt-in choice in the user profile: when the current profile arrives, it
 * appends an entry with the given name and value to the sponsor opt-in list and sends the whole
 * profile back through LSDK.Profile.updateProfile.
 */
package com.melrarex.lavasdk.ad.ui;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.model.profile.OptIn;
import com.melrarex.lavasdk.model.profile.ProfileData;
import com.melrarex.lavasdk.network.observer.profile.ProfileListener;

import java.util.ArrayList;
import java.util.List;

class SponsorOptInProfileListener implements ProfileListener {
    final GCMSponsorOfferAdActivity activity;
    final String optInName;
    final boolean optInValue;

    SponsorOptInProfileListener(GCMSponsorOfferAdActivity _activity, String _optInName, boolean _optInValue) {
        activity = _activity;
        optInName = _optInName;
        optInValue = _optInValue;
    }

    public void onProfile(boolean success, String message, ProfileData profileData) {
        if (profileData == null) {
            return;
        }
        try {
            List<OptIn> sponsorsOptIn;
            // A missing list is replaced with an empty one.
            if (profileData.getSponsorsOptIn() == null) {
                sponsorsOptIn = new ArrayList<>();
            } else {
                sponsorsOptIn = profileData.getSponsorsOptIn();
            }
            OptIn sponsorOptIn = new OptIn();
            sponsorOptIn.setName(optInName);
            sponsorOptIn.setValue(optInValue);
            // An existing entry with the same name is kept, so the list can then hold both.
            sponsorsOptIn.add(sponsorOptIn);
            profileData.setSponsorsOptIn(sponsorsOptIn);
            CLog.d("updateUserProfile " + profileData.getSponsorsOptIn());
            // The update result is only logged by ProfileLogListener.
            LSDK.Profile.updateProfile(profileData, new ProfileLogListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
