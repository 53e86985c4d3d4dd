/*
 * Handles a profile fetch reply and offers Gson conversions between profile JSON and ProfileData.
 * On 200, the body goes through parseProfile. If that yields an object, the raw JSON is saved
 * through SPManager and the object is set on LavaProfileManager before the listener hears of
 * success. Stored state is updated even when there is no listener. A failed parse reports
 * PARSE_ERROR, and other statuses report the raw body. The empty-body and throwable cases behave
 * as in the other handlers. parseProfileDataToJsonObject goes the other way, turning ProfileData
 * into a JSONObject.
 */
package com.melrarex.lavasdk.network.responsehandler.profile;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.model.profile.ProfileData;
import com.melrarex.lavasdk.network.observer.profile.ProfileListener;
import com.melrarex.lavasdk.profile.LavaProfileManager;
import com.melrarex.lavasdk.sp.SPManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponseHandler {

    public static void handle(
            Context context,
            int responseCode,
            String response,
            ProfileListener listener
    ) {

        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onProfile(false, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString(), null);
            return;
        }

        try {
            final int status = responseCode;
            if (status == 200) {
                // parseProfile swallows Gson errors and returns null, which leads to the
                // PARSE_ERROR branch below rather than the catch block.
                ProfileData profileData = parseProfile(response);
                boolean isSuccess = profileData != null;

                if (isSuccess) {
                    // The raw JSON is saved first. If either store call throws, the catch block
                    // reports PARSE_ERROR even though the body parsed.
                    SPManager.getInstance(context).saveProfileJson(response);
                    LavaProfileManager.getInstance(context).setProfileData(profileData);
                    if (listener == null) {
                        return;
                    } else {
                        listener.onProfile(true, "Success", profileData);
                    }
                } else if (listener != null) {
                    listener.onProfile(false, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(), null);
                }
            } else if (status == 202 || status == 203) {
                if (listener != null) {
                    listener.onProfile(false, response, null);
                }
            } else {
                if (listener != null) {
                    listener.onProfile(false, response, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onProfile(false, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(), null);
            }
        }
    }

    /**
     * Public, so it can be used outside this handler. It returns null for empty input and when
     * Gson throws, printing the stack trace in that case.
     */
    public static ProfileData parseProfile(String responseJson) {
        if (TextUtils.isEmpty(responseJson)) return null;
        try {
            Gson gson = new Gson();
            ProfileData profileData = gson.fromJson(responseJson, ProfileData.class);
            return profileData;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Serializes the object with Gson, then re-parses the text with JSONObject. Null input, or a
     * JSONException while re-parsing, is logged and gives null.
     */
    public static JSONObject parseProfileDataToJsonObject(ProfileData profileData) {
        if(profileData != null) {
            try {
                String  json= new Gson().toJson(profileData);
                JSONObject personalDataObject = new JSONObject(json);
                return personalDataObject;
            } catch (JSONException e) {
                e.printStackTrace();
                CLog.e("Converting profileData to jsonObject failed, Gson error");
            }
        }else {
            CLog.e("Cannot convert ProfileData to JsonObject, profileData is null");
        }
        return null;
    }
}
