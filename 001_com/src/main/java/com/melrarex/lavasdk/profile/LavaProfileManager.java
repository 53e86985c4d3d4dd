package com.melrarex.lavasdk.profile;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.GeneralUtil;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.model.profile.ProfileData;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.profile.ProfileListener;
import com.melrarex.lavasdk.network.observer.profile.UploadProfileImageListener;
import com.melrarex.lavasdk.sp.SPManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the context the profile calls use; the static instance is also read directly
 * by ProfileUpdateListener.
 */
public class LavaProfileManager {
    static LavaProfileManager sInstance;
    private Context mContext;
    private ProfileData mProfileData = null;

    private LavaProfileManager(Context context) {
        mContext = context;
    }

    final Context getContext() {
        return mContext;
    }

    public static LavaProfileManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LavaProfileManager(context);
        }
        return sInstance;
    }

    /**
     * Returns null, not an empty object, for null or empty metadata. Entries whose converted value
     * is null are left out, and a key that fails to be put is skipped while the rest are kept.
     */
    private static JSONObject getMetadataJson(HashMap<String, Object> metadata) {
        if (metadata == null || metadata.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        for (String key : metadata.keySet()) {
            try {
                Object object = GeneralUtil.convertObjectToValidParams(metadata.get(key));
                if (object != null)
                    jsonObject.put(key, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Checks the static instance rather than this one, so every public call depends on getInstance
     * having been given a context.
     */
    private boolean isInitialized() {
        if (sInstance == null || sInstance.getContext() == null) {
            CLog.e("LavaProfileManager not initialized, Context is null");
            return false;
        }
        return true;
    }

    /**
     * Clears both the in-memory copy and the stored one; otherwise getCachedProfileData would fall
     * back to the stored profile.
     */
    public void deleteProfileData() {
        if (!isInitialized())
            return;
        try {
            mProfileData = null;
            SPManager.getInstance(sInstance.getContext()).deleteProfileJson();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the cached ProfileData object
     * to get the latest data, need to request to backend by calling {@link #getProfileData(ProfileListener)} or {@link #requestUserProfileData(ProfileListener)}
     *
     * @return ProfileData object if data already cached, else the stored profile
     */
    public ProfileData getCachedProfileData() {
        // A stored profile found here is returned but not kept in mProfileData; the result is null
        // when neither copy exists.
        return mProfileData == null ? SPManager.getInstance(sInstance.getContext()).getProfile() : mProfileData;
    }

    /**
     * Returns the ProfileData via ProfileListener interface, If the ProfileData is not available currently, method will trigger {@link #requestUserProfileData(ProfileListener)} method internally
     *
     * @param profileListener , Interface to receive profile data
     */
    public void getProfileData(ProfileListener profileListener) {
        if (!isInitialized()) {
            if (profileListener != null)
                profileListener.onProfile(false, "LavProfileManager is not initialized", null);
            return;
        }
        if (mProfileData == null) {
            // Keeps the stored profile in memory so later calls skip the stored lookup.
            mProfileData = SPManager.getInstance(sInstance.getContext()).getProfile();
            if (mProfileData == null) {
                // The backend request reports to the listener itself, so no success callback
                // follows here.
                requestUserProfileData(profileListener);
                return;
            }
        }
        if (profileListener != null) {
            profileListener.onProfile(true, "success", mProfileData);
        }
    }

    /**
     * request the app's ProfileData from backend server, which could be done to update the data
     *
     * @param profileListener , Interface to receive profile data
     */
    public void requestUserProfileData(ProfileListener profileListener) {

        // Returns without calling the listener when not initialized.
        if (!isInitialized())
            return;

        // The profile is requested by internal id; with none, the listener gets a failure instead.
        if (!TextUtils.isEmpty(LSDK.Auth.getInternalId())) {
            ApiManager.getsInstance(sInstance.getContext())
                    .requestProfile(LSDK.Auth.getInternalId(), profileListener, false, 2);
        } else {
            CLog.e("InternalId or UserId is null, cannot request for profileData");
            if (profileListener != null)
                profileListener.onProfile(false, "UserId is null, cannot request for profile", null);
        }

    }

    /**
     * No callback is made when not initialized or when there is no internal id.
     */
    public void sendProfilePic(File imgFile, UploadProfileImageListener callback) {
        if (!isInitialized())
            return;

        if (!TextUtils.isEmpty(LSDK.Auth.getInternalId())) {
            ApiManager.getsInstance(sInstance.getContext()).sendProfilePic(imgFile, callback, LSDK.Auth.getInternalId(), false, 2);
        }
    }

    /**
     * Null is ignored, so this cannot clear the cache; use deleteProfileData for that.
     */
    public void setProfileData(ProfileData profileData) {
        if (profileData == null)
            return;
        mProfileData = profileData;
    }

    /**
     * Updates the profile data to the backend server
     *
     * @param profileData, ProfileData object containing the latest update data
     * @param listener,    callback to get the status that weather the update was successful or not
     */
    public void updateProfile(final ProfileData profileData, final ProfileListener listener) {
        if (!isInitialized()) {
            if (listener != null) {
                listener.onProfile(false, "Add Tag failed, LavaProfileManager not initialized!", null);
            }
            return;
        }
        try {
            // The update goes out only after the current profile is fetched, so
            // ProfileUpdateListener can copy server-side fields into it. A null profileData does
            // nothing and gets no callback.
            if (profileData != null) {
                // The user id is always overwritten with the internal id, whatever the caller set.
                profileData.setUserId(LSDK.Auth.getInternalId());
                LSDK.Profile.getProfileData(new ProfileUpdateListener(this, profileData, listener));
            }

        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onProfile(false, "Cannot update profile, Exception caught!", null);
            }
        }
    }
}
