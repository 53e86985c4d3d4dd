/*
 * Processes the login response and provides the Gson helpers for LoggedUser that other handlers
 * reuse. In-body codes 200 and 201 lead to parsing, storing the user, clearing cached request
 * data, resetting user tags, notifying the listener and setting up beacons and the pass. Codes 202
 * and 203 report the server message and other codes the raw body. parseLoggedinUser and
 * convertLoggedUserToJsonString convert between user JSON and LoggedUser.
 */
package com.melrarex.lavasdk.network.responsehandler.auth;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.beacon.LavaBeaconManager;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.manager.LavaApiExecuteManager;
import com.melrarex.lavasdk.model.auth.login.LoggedUser;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.LoginListener;
import com.melrarex.lavasdk.pass.LavaPassManager;
import com.melrarex.lavasdk.sp.SPManager;
import com.melrarex.lavasdk.usertags.LavaUserTagsManager;

public class LoginResponseHandler {

    public static void handle(Context context, String response, LoginListener listener) {

        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onLogin(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        try {
            int apiStatusCode = ApiManager.getCodeFromMessageBean(response);
            String msg = ApiManager.getMessageFromMessageBean(response);

            if (apiStatusCode == 200 || apiStatusCode == 201) {   //success
                LoggedUser loggedUser = parseLoggedinUser(response);

                // This is the same success test as the continue flow: a parsed user with a
                // non-empty token.
                boolean isSuccessResponse = (loggedUser != null && !TextUtils.isEmpty(loggedUser.getToken()));

                if (isSuccessResponse) {
                    SPManager.getInstance(context).saveUserJson(response);  //saving logged in user data in local sp

                    {
                        LavaApiExecuteManager.getInstance()
                                .deleteCachedApiRequestTimeOrRequestBody(context);
                    }

                    {
                        LSDK.Device.sendDetailsToServer();
                    }

                } else {  //login failed
                    //if user was already logged in once then this case will not execute
                    LoggedUser oldLoggedInUser = SPManager.getInstance(context).getUser();

                    if (oldLoggedInUser == null || TextUtils.isEmpty(oldLoggedInUser.getToken())) {
                        SPManager.getInstance(context).saveUserJson(response);  //if no previous user logged in
                        LSDK.Device.sendDetailsToServer();
                    }
                }

                // Tags are cleared and requested again for both successful and failed logins
                // within codes 200 and 201.
                LavaUserTagsManager.getInstance(context).deleteUserTagsData();  //all user tags will be delete everytime a new user is signed in
                LavaUserTagsManager.getInstance(context).requestUserTagsData(null);

                if (listener != null) {
                    listener.onLogin(isSuccessResponse, apiStatusCode, response);
                }

                {
                    // Beacon setup, pass HTML removal and the pass reload all run after the
                    // listener is told, and all of them are skipped when context is null.
                    if (context != null) {
                        LavaBeaconManager.getInstance().setUp(context);

                        SPManager.getInstance(context).deletePassHtml();

                        // The pass is loaded only when handlePassLink returns false.
                        if (!LavaPassManager.getInstance(context).handlePassLink()) {
                            LavaPassManager.getInstance(context).loadPass(false, null);
                        }
                    }

                }

            } else if (apiStatusCode == 202 || apiStatusCode == 203) {
                // Codes 202 and 203 report only the server message.
                if (listener != null)
                    listener.onLogin(false, apiStatusCode, msg);
            } else {   //api error
                if (listener != null)
                    listener.onLogin(false, apiStatusCode, response);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            if (listener != null)
                listener.onLogin(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
        }
    }

    /**
     * Returns null for empty input or when Gson throws; callers also check the token to tell a
     * real login from an error body.
     */
    public static LoggedUser parseLoggedinUser(String loginResponseJson) {
        if (TextUtils.isEmpty(loginResponseJson))
            return null;

        try {
            Gson gson = new Gson();
            return gson.fromJson(loginResponseJson, LoggedUser.class);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null and logs when the user is null or Gson fails; the hash-code handler checks for
     * this result before saving.
     */
    public static String convertLoggedUserToJsonString(LoggedUser user) {
        try {
            if (user != null) {
                Gson gson = new Gson();
                return gson.toJson(user);
            } else {
                CLog.e("Cannot convert loggedUser to JsonObject, loggedUser is null");
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            CLog.e("Converting loggedUser to jsonObject failed, Gson error");
        }
        return null;
    }

}
