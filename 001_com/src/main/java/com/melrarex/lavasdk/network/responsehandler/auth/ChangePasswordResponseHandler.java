/*
 * Maps a change-password response to one listener callback: the status code and message are read
 * from the response body through ApiManager, and only an in-body code of 200 counts as success.
 */
package com.melrarex.lavasdk.network.responsehandler.auth;

import android.text.TextUtils;

import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.ChangePasswordListener;

public class ChangePasswordResponseHandler {

    public static void handle(String response, ChangePasswordListener listener) {

        // An empty body is reported with code -1 and the empty-response error text, without being
        // parsed.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onChangePassword(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        try {
            int apiStatusCode = ApiManager.getCodeFromMessageBean(response);
            String msg = ApiManager.getMessageFromMessageBean(response);

            if (apiStatusCode == 200) {   //success
                if (listener != null)
                    listener.onChangePassword(true, apiStatusCode, msg);
            } else {  //error
                if (listener != null)
                    listener.onChangePassword(false, apiStatusCode, msg);
            }
        } catch (Throwable tr) {
            // A failure while reading the body is reported as code -1 with the parse-error text.
            tr.printStackTrace();
            if (listener != null)
                listener.onChangePassword(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
        }
    }
}
