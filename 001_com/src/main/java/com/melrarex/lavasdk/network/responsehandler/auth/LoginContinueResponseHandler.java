/*
 * Finishes a continued login. On an in-body code of 200 the body is parsed as a LoggedUser; if it
 * has a token, the user JSON is stored, cached API request data is cleared and device details are
 * sent. Every 200 also resets user tags, notifies the listener and reloads the pass. Codes 202 and
 * 203 report the server message and all other codes report the raw body.
 */
package com.melrarex.lavasdk.network.responsehandler.auth;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.manager.LavaApiExecuteManager;
import com.melrarex.lavasdk.model.auth.login.LoggedUser;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.LoginContinueListener;
import com.melrarex.lavasdk.pass.LavaPassManager;
import com.melrarex.lavasdk.sp.SPManager;
import com.melrarex.lavasdk.usertags.LavaUserTagsManager;

public class LoginContinueResponseHandler {

    public static void handle(Context context, String response, LoginContinueListener listener) {
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onContinue(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        try {
            int apiStatusCode = ApiManager.getCodeFromMessageBean(response);
            String msg = ApiManager.getMessageFromMessageBean(response);

            if (apiStatusCode == 200) {   //success
                LoggedUser loggedUser = LoginResponseHandler.parseLoggedinUser(response);

                // Success needs both a parsed user and a non-empty token, so a 200 without a token
                // is reported as a failure with code 200.
                boolean isSuccessResponse = (loggedUser != null && !TextUtils.isEmpty(loggedUser.getToken()));

                if (isSuccessResponse) {
                    SPManager.getInstance(context).saveUserJson(response);  //saving logged in user data in local sp

                    // Cached request data is cleared only after a user with a token has been
                    // stored.
                    LavaApiExecuteManager.getInstance()
                            .deleteCachedApiRequestTimeOrRequestBody(context);

                    {
                        LSDK.Device.sendDetailsToServer();
                    }
                }

                // These tag calls run on every in-body 200, including when isSuccessResponse is
                // false.
                LavaUserTagsManager.getInstance(context).deleteUserTagsData();  //all user tags will be delete everytime a new user is signed in
                LavaUserTagsManager.getInstance(context).requestUserTagsData(null);

                if (listener != null) {
                    // The listener gets the whole response body rather than msg, so the caller can
                    // read the user data from it.
                    listener.onContinue(isSuccessResponse, apiStatusCode, response);
                }

                {
                    if (context != null) {
                        // Stored pass HTML is removed first, and loadPass runs only when
                        // handlePassLink returns false.
                        SPManager.getInstance(context).deletePassHtml();

                        if (!LavaPassManager.getInstance(context).handlePassLink()) {
                            LavaPassManager.getInstance(context).loadPass(false, null);
                        }
                    }

                }

            } else if (apiStatusCode == 202 || apiStatusCode == 203) {
                // Codes 202 and 203 pass only the server message, while the final branch passes
                // the raw body.
                if (listener != null)
                    listener.onContinue(false, apiStatusCode, msg);
            } else {   //api error
                if (listener != null)
                    listener.onContinue(false, apiStatusCode, response);
            }

        } catch (Throwable tr) {
            tr.printStackTrace();
            if (listener != null)
                listener.onContinue(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
        }
    }
}
