/*
 * Completes a profile update in two steps. LavaProfileManager.updateProfile passes an instance
 * holding the caller's edited ProfileData and listener to LSDK.Profile.getProfileData. When the
 * current profile arrives, this callback copies three server-owned fields into the edited data,
 * turns it into JSON and sends it through ApiManager.updateProfile.
 */
package com.melrarex.lavasdk.profile;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.model.profile.ProfileData;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.profile.ProfileListener;
import com.melrarex.lavasdk.network.responsehandler.profile.ProfileResponseHandler;

import org.json.JSONObject;

class ProfileUpdateListener implements ProfileListener {

    final LavaProfileManager profileManager;
    /**
     * The pending update; onProfile changes this object in place, so the caller's own ProfileData
     * gains the copied fields.
     */
    final ProfileData profileData;
    final ProfileListener listener;

    ProfileUpdateListener(LavaProfileManager profileManager, ProfileData profileData, ProfileListener listener) {
        this.profileManager = profileManager;
        this.profileData = profileData;
        this.listener = listener;
    }

    @Override
    public void onProfile(boolean success, String message, ProfileData profileData) {
        // The success flag is not checked; when no current profile arrives, the edited data is
        // sent without the copied fields.
        if (profileData != null) {
            this.profileData.setAppId(profileData.getAppId());
            this.profileData.setSponsorsOptIn(profileData.getSponsorsOptIn());
            this.profileData.setUserType(profileData.getUserType());
        }
        JSONObject userJson = ProfileResponseHandler.parseProfileDataToJsonObject(this.profileData);
        // A null JSON object ends the update here and reports failure to the caller's listener, if
        // there is one.
        if (userJson == null) {
            if (listener != null)
                listener.onProfile(false, "Cannot update profile, jsonObject is null!", null);
            CLog.e("Cannot update profile, jsonObject is null");
            return;
        }
        // The caller's listener goes straight to ApiManager.updateProfile, so the update's outcome
        // reaches it without coming back through this class.
        ApiManager.getsInstance(LavaProfileManager.sInstance.getContext()).updateProfile(userJson, listener, false, 2);
    }
}
