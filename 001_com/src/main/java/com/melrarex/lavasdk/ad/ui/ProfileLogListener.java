/*
 * Profile-update callback used by SponsorOptInProfileListener that only writes the result to the
 * debug log.
 */
package com.melrarex.lavasdk.ad.ui;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.model.profile.ProfileData;
import com.melrarex.lavasdk.network.observer.profile.ProfileListener;

class ProfileLogListener implements ProfileListener {
    final SponsorOptInProfileListener sponsorOptInListener;

    ProfileLogListener(SponsorOptInProfileListener _sponsorOptInListener) {
        sponsorOptInListener = _sponsorOptInListener;
    }

    public void onProfile(boolean success, String message, ProfileData profileData) {
        // profileData is logged through its toString; nothing else is done on success or failure.
        CLog.d("onProfile() called with: success = [" + success + "], message = [" + message + "], profileData = [" + profileData + "]");
    }
}
