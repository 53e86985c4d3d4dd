/*
 * Processes the user-code response. On HTTP 200 the body is parsed into a HashCode with Gson and
 * passed to the listener, then the code is written into the cached logged-in user, which is turned
 * back into JSON and saved to preferences. Other statuses and bodies that do not parse reach the
 * listener as failures that carry the raw body.
 */
package com.melrarex.lavasdk.network.responsehandler.auth;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.model.auth.login.HashCode;
import com.melrarex.lavasdk.model.auth.login.LoggedUser;
import com.melrarex.lavasdk.model.auth.login.User;
import com.melrarex.lavasdk.network.observer.auth.UserCodeListener;
import com.melrarex.lavasdk.sp.SPManager;

public class HashCodeResponseHandler {

    public static void handle(Context context, int httpStatusCode, String response, UserCodeListener listener) {
        // An empty body fails with the empty-response text and a null code.
        if (TextUtils.isEmpty(response)) {
            if (listener != null)
                listener.onUserCode(false, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString(), null);
            return;
        }

        if (httpStatusCode == 200) {
            HashCode hashCode = parseHashCode(response);
            boolean isSuccessResponse = (hashCode != null);

            if (isSuccessResponse) {
                if (listener != null)
                    listener.onUserCode(true, "success", hashCode);

                {
                    // The listener has already been told of success here; each step of this cache
                    // update is skipped without notice when there is no logged-in user, no user
                    // object or no context.
                    LoggedUser loggedUser = LSDK.Auth.getUserData();
                    if (loggedUser != null) {
                        User user = loggedUser.getUser();
                        if (user != null) {
                            user.setHashCode(hashCode);
                            if (context != null) {
                                // The whole LoggedUser is turned back into JSON and replaces the
                                // stored user JSON; a null or empty result leaves the stored copy
                                // unchanged.
                                String updatedLoggedUserJson = LoginResponseHandler.convertLoggedUserToJsonString(loggedUser);
                                if (!TextUtils.isEmpty(updatedLoggedUserJson)) {
                                    SPManager.getInstance(context).saveUserJson(updatedLoggedUserJson);
                                }
                            }
                        }
                    }
                }
            } else {  //error
                if (listener != null)
                    listener.onUserCode(false, response, null);
            }

        } else {   //api error
            if (listener != null)
                listener.onUserCode(false, response, null);
        }
    }

    /**
     * Returns null for empty input or any Gson failure.
     */
    public static HashCode parseHashCode(String hashCodeJson) {
        if(TextUtils.isEmpty(hashCodeJson))
            return null;

        try{
            Gson gson = new Gson();
            return gson.fromJson(hashCodeJson, HashCode.class);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return null;
    }
}
