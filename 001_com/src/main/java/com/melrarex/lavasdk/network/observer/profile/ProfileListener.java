package com.melrarex.lavasdk.network.observer.profile;

import com.melrarex.lavasdk.model.profile.ProfileData;
import com.melrarex.lavasdk.network.observer.BaseObserver;

/**
 * SDK interface observer to fetch the profile data
 */

public interface ProfileListener extends BaseObserver {
    /**
     * No response code; a success flag and message accompany the ProfileData.
     */
    void onProfile(boolean nwSuccess, String message, ProfileData profileData);
}
