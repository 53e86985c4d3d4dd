package com.melrarex.lavasdk.network.responsehandler.auth;

import android.text.TextUtils;

import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.ResetPasswordOtpListener;

/**
 * Maps a reset-password OTP response to one listener callback, reading the code and message from
 * inside the body; only code 200 is reported as success.
 */
public class ResetPasswordOtpResponseHandler {

    public static void handle(String response, ResetPasswordOtpListener listener) {
        // An empty body gives code -1 and the empty-response text, without parsing.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onResetPasswordOtp(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        try {
            int apiStatusCode = ApiManager.getCodeFromMessageBean(response);
            String msg = ApiManager.getMessageFromMessageBean(response);

            // The branch tests the code from inside the body, not the HTTP status, and any other
            // value gives a failure with the server message.
            if (apiStatusCode == 200) {   //success
                if (listener != null)
                    listener.onResetPasswordOtp(true, apiStatusCode, msg);
            } else {  //error
                if (listener != null)
                    listener.onResetPasswordOtp(false, apiStatusCode, msg);
            }

        } catch (Throwable tr) {
            // A throwable while reading the body is reported as code -1 with the parse-error text.
            tr.printStackTrace();
            if (listener != null)
                listener.onResetPasswordOtp(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
        }
    }
}
