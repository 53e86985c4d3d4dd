/*
 * Turns a user-tags response into a UserTagsData object and reports the outcome to an optional
 * UserTagsListener. On status 200 a parsed result is saved as raw JSON in SPManager, set on
 * LavaUserTagsManager and then passed to the listener. Other statuses pass the response body
 * itself to the listener as the reason. parseUserTags and parseUserTagsDataToJsonObject convert
 * between JSON text, the model and a JSONObject, and both return null instead of throwing.
 */
package com.melrarex.lavasdk.network.responsehandler.scopeTag;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.model.scopetags.UserTagsData;
import com.melrarex.lavasdk.network.observer.usertags.UserTagsListener;
import com.melrarex.lavasdk.sp.SPManager;
import com.melrarex.lavasdk.usertags.LavaUserTagsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Validator for Scope/User Tags network response
 */

public class UserTagsResponseHandler {

    public static void handle(Context context, int statusCode, String response, UserTagsListener userTagsListener) {
        // An empty body with no listener falls to the else branch, where every path ends without
        // any effect.
        if (TextUtils.isEmpty(response) && userTagsListener != null) {
            userTagsListener.onUserTags(false, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString(), null);
        } else {
            try {
                if (statusCode == 200) {
                    UserTagsData userTagsData = parseUserTags(response);
                    boolean isTagsReceived = userTagsData != null;
                    // A 200 whose body parses to null reports nothing to the listener, so callers
                    // must not wait for a callback in that case.
                    if (isTagsReceived) {
                        SPManager.getInstance(context).saveUserTagsDataJson(response);
                        LavaUserTagsManager.getInstance(context).setUserTagsData(userTagsData);
                        if (userTagsListener != null) {
                            userTagsListener.onUserTags(isTagsReceived, "Success", userTagsData);
                        }
                    }
                } else if (statusCode == 202 || statusCode == 203) {
                    if (userTagsListener != null) {
                        userTagsListener.onUserTags(false, response, null);
                    }
                } else {
                    if (userTagsListener != null) {
                        userTagsListener.onUserTags(false, response, null);
                    }
                }
            } catch (Throwable e) {
                // Any error from storing, from the manager or from the listener itself lands here
                // and is reported as a parse error.
                e.printStackTrace();
                if (userTagsListener != null) {
                    userTagsListener.onUserTags(false, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(), null);
                }
            }
        }
    }

    public static UserTagsData parseUserTags(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        // Gson failures on malformed JSON are caught, so callers see null, the same as for empty
        // input.
        try {
            Gson gson = new Gson();
            return gson.fromJson(response, UserTagsData.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject parseUserTagsDataToJsonObject(UserTagsData userTags) {
        JSONObject jsonObject = null;
        String errorMessage = null;
        if (userTags != null) {
            try {
                Gson gson = new Gson();
                // The model is round-tripped through Gson's JSON text, so the JSONObject holds the
                // field names Gson writes.
                String data = gson.toJson(userTags);
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = "Converting UserTagsData to jsonObject failed, Gson error";
            }
        } else {
            errorMessage = "Cannot convert UserTagsData to JsonObject, UserTagsData is null";
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            CLog.e(errorMessage);
        }
        return jsonObject;
    }

}
