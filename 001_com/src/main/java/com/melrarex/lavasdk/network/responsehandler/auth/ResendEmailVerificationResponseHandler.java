package com.melrarex.lavasdk.network.responsehandler.auth;

import android.text.TextUtils;

import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.ResendEmailVerificationListener;

/**
 * Maps a resend-email-verification response to one listener callback, using the code and message
 * found inside the body; only code 200 is reported as success.
 */
public class ResendEmailVerificationResponseHandler {

    public static void handle(String response, ResendEmailVerificationListener listener) {
        // An empty body yields code -1 and the empty-response text, and parsing is skipped.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onResendEmailVerificaion(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        try {
            int apiStatusCode = ApiManager.getCodeFromMessageBean(response);
            String msg = ApiManager.getMessageFromMessageBean(response);

            // The check is on the code inside the body, so an HTTP 200 whose body holds another
            // code is still reported as a failure.
            if (apiStatusCode == 200) {   //success
                if (listener != null)
                    listener.onResendEmailVerificaion(true, apiStatusCode, msg);
            } else {  //error
                if (listener != null)
                    listener.onResendEmailVerificaion(false, apiStatusCode, msg);
            }
        } catch (Throwable tr) {
            // A throwable while reading the body yields code -1 with the parse-error text.
            tr.printStackTrace();
            if (listener != null)
                listener.onResendEmailVerificaion(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
        }
    }
}
