/*
 * Reports the outcome of an inbox-message operation to a listener as a success flag, a message and
 * a timestamp. Only status 200 counts as success, and it passes along the body's
 * "last_modified_datetime". Every other status passes the raw body as the message, with 0. An
 * empty body or a throwable yields an error code with 0.
 */
package com.melrarex.lavasdk.network.responsehandler.inboxmessage;

import android.text.TextUtils;

import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageGenericOperationListener;

import org.json.JSONObject;

public class InboxMessageGenericOperationResponseHandler {

    public static void handle(
            int responseCode,
            String response,
            InboxMessageGenericOperationListener listener
    ) {
        // With a null listener, an empty body is not stopped here. It goes on below, where every
        // callback is skipped.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onInboxMessageGenericOperation(false, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString(), 0);
            return;
        }

        try {
            final int status = responseCode;
            // Throwing for -1 routes that status to the catch block, so it is reported as
            // PARSE_ERROR rather than with the body.
            if (status == -1) {
                throw new UnsupportedOperationException("code null");
            }else if (status == 200) {
                JSONObject obj = new JSONObject(response);
                // optLong gives 0 when the key is missing or is not a number.
                long lastModifiedAt = obj.optLong("last_modified_datetime");
                if (listener != null) {
                    listener.onInboxMessageGenericOperation(true, "success", lastModifiedAt);
                }

            } else if (status == 202 || status == 203){
                if (listener != null) {
                    listener.onInboxMessageGenericOperation(false, response, 0);
                }
            } else {
                if (listener != null) {
                    listener.onInboxMessageGenericOperation(false, response, 0);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onInboxMessageGenericOperation(false, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(), 0);
            }
        }
    }
}
