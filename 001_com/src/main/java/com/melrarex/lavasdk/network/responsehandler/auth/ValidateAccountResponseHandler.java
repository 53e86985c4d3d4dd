/*
 * Turns an account-validation reply into a single ValidateAccountListener call. The code and
 * message are read from the reply body through ApiManager. A body code of 200 or the
 * user-account-does-not-exist code counts as success, and any other code counts as failure.
 */
package com.melrarex.lavasdk.network.responsehandler.auth;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.ValidateAccountListener;

public class ValidateAccountResponseHandler {
    public static void handle(Context context, boolean requestSuccess, int responseCode, String response, ValidateAccountListener callback) {
        // An empty reply reports failure with code -1 and the empty-response text. If the callback
        // is null, an empty reply skips this and goes on to parsing.
        if (TextUtils.isEmpty(response) && callback != null) {
            callback.onValidate(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }
        try {
            //Parse responseBean
            int responseCode_serverValue = ApiManager.getCodeFromMessageBean(response);
            String message = ApiManager.getMessageFromMessageBean(response);
            if (responseCode_serverValue == -1) {
                // A -1 body code is treated like a parse failure. The catch then judges the HTTP
                // responseCode by the same two accepted codes and passes the raw reply as the
                // message.
                throw new UnsupportedOperationException("code null");
            }
            if (responseCode_serverValue != 200 && responseCode_serverValue != NetworkConstants.ServerErrorCodes.ERROR_CODE_USER_ACCOUNT_DOES_NOT_EXISTS.getId()) {
                if (callback == null) return;
                callback.onValidate(false, responseCode_serverValue, message);
            } else {
                if (callback == null) return;
                callback.onValidate(true, responseCode_serverValue, message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // If the HTTP responseCode is 200, the result is success even though the body could
            // not be read.
            if (responseCode != 200 && responseCode != NetworkConstants.ServerErrorCodes.ERROR_CODE_USER_ACCOUNT_DOES_NOT_EXISTS.getId()) {
                if (callback != null)
                    callback.onValidate(false, responseCode, response);
            } else {
                if (callback != null)
                    callback.onValidate(true, responseCode, response);
            }
        }
    }
}
