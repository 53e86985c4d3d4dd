/*
 * Processes a registration response: an in-body code of 200 starts an anonymous blind login and
 * reports success with the server message, and any other code reports failure with that message.
 */
package com.melrarex.lavasdk.network.responsehandler.auth;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.RegisterListener;

public class RegisterResponseHandler {

    public static void handle(Context context, String response, RegisterListener listener) {
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onRegister(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        try {
            int apiStatusCode = ApiManager.getCodeFromMessageBean(response);
            String msg = ApiManager.getMessageFromMessageBean(response);

            if (apiStatusCode == 200) {   //success

                {
                    // The blind login starts before the listener is told, and its result goes to a
                    // new AnonymousLoginListener, not to this listener.
                    LSDK.Auth.blindLoginAnonymous(new AnonymousLoginListener());
                }

                if (listener != null)
                    listener.onRegister(true, apiStatusCode, msg);
            } else if (apiStatusCode == 201 || apiStatusCode == 202) {
                if (listener != null)
                    listener.onRegister(false, apiStatusCode, msg);
            } else {   //server error
                if (listener != null)
                    listener.onRegister(false, apiStatusCode, msg);
            }

        } catch (Throwable tr) {
            // Any throwable while reading the body is reported as code -1 with the parse-error
            // text.
            tr.printStackTrace();
            if (listener != null)
                listener.onRegister(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
        }
    }
}
