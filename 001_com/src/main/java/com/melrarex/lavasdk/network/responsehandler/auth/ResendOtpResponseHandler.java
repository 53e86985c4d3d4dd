package com.melrarex.lavasdk.network.responsehandler.auth;

import android.text.TextUtils;

import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.ResendOtpListener;

/**
 * Maps a resend-OTP response to one listener callback, with the code and message taken from inside
 * the body; only code 200 counts as success.
 */
public class ResendOtpResponseHandler {

    public static void handle(String response, ResendOtpListener listener) {
        // An empty body gives code -1 and the empty-response text.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onResendOtp(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        try {
            int apiStatusCode = ApiManager.getCodeFromMessageBean(response);
            String msg = ApiManager.getMessageFromMessageBean(response);

            // Every non-200 code, whatever its value, falls to the failure branch with the server
            // message.
            if (apiStatusCode == 200) {   //success
                if (listener != null)
                    listener.onResendOtp(true, apiStatusCode, msg);
            } else {  //error
                if (listener != null)
                    listener.onResendOtp(false, apiStatusCode, msg);
            }
        } catch (Throwable tr) {
            // A throwable while reading the body becomes code -1 with the parse-error text.
            tr.printStackTrace();
            if (listener != null)
                listener.onResendOtp(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
        }
    }
}
