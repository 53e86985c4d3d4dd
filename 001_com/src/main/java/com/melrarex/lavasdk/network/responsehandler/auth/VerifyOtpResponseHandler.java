/*
 * Reports an OTP-verification reply to VerifyOptListener. Only a body code of exactly 200 counts
 * as success. Any other code, including -1, is passed on as a failure together with the body's
 * message.
 */
package com.melrarex.lavasdk.network.responsehandler.auth;

import android.text.TextUtils;

import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.VerifyOptListener;

public class VerifyOtpResponseHandler {
    public static void handle(String response, VerifyOptListener listener) {
        // An empty reply with a listener reports failure with code -1 and the empty-response text.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onVerifyOtp(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }
        try {
            //Parse responseBean
            int responseCode_serverValue = ApiManager.getCodeFromMessageBean(response);
            String message = ApiManager.getMessageFromMessageBean(response);

            if (responseCode_serverValue == 200) {
                if (listener == null) return;
                listener.onVerifyOtp(true, responseCode_serverValue, message);
            } else {
                if (listener == null) return;
                listener.onVerifyOtp(false, responseCode_serverValue, message);
            }
        } catch (Throwable e) {
            // Any exception while reading the body reports failure with code -1 and the
            // parse-error text.
            e.printStackTrace();
            if (listener != null)
                listener.onVerifyOtp(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
        }
    }
}
