package com.melrarex.lavasdk.network.responsehandler.auth;

import android.text.TextUtils;

import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.ForgotPasswordListener;

/**
 * Maps a forgot-password response to one listener callback, taking the code and message from
 * inside the body, not from the HTTP status, and treating only code 200 as success.
 */
public class ForgotPasswordResponseHandler {

    public static void handle(String response, ForgotPasswordListener listener) {
        // An empty body gives code -1 and the empty-response text, and parsing is skipped.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onForgotPassword(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        try {
            int apiStatusCode = ApiManager.getCodeFromMessageBean(response);
            String msg = ApiManager.getMessageFromMessageBean(response);

            if (apiStatusCode == 200) {   //success
                if (listener != null)
                    listener.onForgotPassword(true, apiStatusCode, msg);
            } else {  //error
                if (listener != null)
                    listener.onForgotPassword(false, apiStatusCode, msg);
            }
        } catch (Throwable tr) {
            // A throwable while reading the body becomes code -1 with the parse-error text.
            tr.printStackTrace();
            if (listener != null)
                listener.onForgotPassword(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
        }
    }
}
