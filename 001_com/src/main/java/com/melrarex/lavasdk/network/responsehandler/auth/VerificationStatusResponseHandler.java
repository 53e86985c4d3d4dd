/*
 * Turns a verification-status reply into a single VerificationStatusListener call. The body code
 * and message come from ApiManager. A code of 200 or the account-exists-verification-pending code
 * counts as success, and any other code counts as failure.
 */
package com.melrarex.lavasdk.network.responsehandler.auth;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.VerificationStatusListener;

public class VerificationStatusResponseHandler {
    public static void handle(Context context, boolean requestSuccess, int responseCode, String response, VerificationStatusListener callback) {
        // An empty reply with a callback reports failure, code -1 and the empty-response text.
        // With a null callback, an empty reply falls through to parsing.
        if (TextUtils.isEmpty(response) && callback != null) {
            callback.onVerification(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }
        try {
            //Parse responseBean
            int responseCode_serverValue = ApiManager.getCodeFromMessageBean(response);
            String message = ApiManager.getMessageFromMessageBean(response);
            // Throwing here moves the decision to the catch, which uses the HTTP responseCode
            // instead of the body code.
            if (responseCode_serverValue == -1)
                throw new UnsupportedOperationException("code null");

            if (responseCode_serverValue != 200 && responseCode_serverValue != NetworkConstants.ServerErrorCodes.ERROR_CODE_ACCOUNT_ALREADY_EXISTS_VERIFICATION_PENDING.getId()) {
                if (callback == null) return;
                callback.onVerification(false, responseCode_serverValue, message);

            } else {
                if (callback == null) return;
                callback.onVerification(true, responseCode_serverValue, message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // On this fallback path, a failure reports -1 and the parse-error text, not the HTTP
            // code. A success passes the HTTP code and the raw reply.
            if (responseCode != 200 && responseCode != NetworkConstants.ServerErrorCodes.ERROR_CODE_ACCOUNT_ALREADY_EXISTS_VERIFICATION_PENDING.getId()) {
                if (callback != null)
                    callback.onVerification(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            } else {
                if (callback != null)
                    callback.onVerification(true, responseCode, response);
            }
        }
    }
}
