package com.melrarex.lavasdk.network.observer.profile;

import com.melrarex.lavasdk.network.observer.BaseObserver;

/**
 * SDK interface observer to set status when the profile image is uploaded.
 */

public interface UploadProfileImageListener extends BaseObserver {
    /**
     * Leading flag is named nwSuccess, followed by the response code and message.
     */
    void onProfileImageUpload(boolean nwSuccess, int responseCode, String message);
}
