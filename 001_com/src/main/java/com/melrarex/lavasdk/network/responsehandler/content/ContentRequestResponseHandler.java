/*
 * Reports a content-request reply to ContentRequestListener. The reply is never parsed: on a 200
 * the raw body is passed as the data with the message "Success". On any other code, the body goes
 * in the message slot and the data is null.
 */
package com.melrarex.lavasdk.network.responsehandler.content;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.observer.content.ContentRequestListener;

public class ContentRequestResponseHandler {
    public static void handle(Context context, int responseCode, String response, ContentRequestListener listener) {
        // An empty reply with a listener reports failure with code -1 and the empty-response text.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onContentRequest(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString(), null);
            return;
        }
        try {
            // A -1 code makes the catch report failure with -1 and the parse-error text.
            if (responseCode == -1)
                throw new UnsupportedOperationException("code null");
            if (responseCode == 200) {
                if (listener == null) return;
                listener.onContentRequest(true, responseCode, "Success", response);
            } else {
                // 202, 203 and other non-200 codes all lead to the same failure call.
                if (responseCode == 202 || responseCode == 203) {
                    if (listener == null) return;
                    listener.onContentRequest(false, responseCode, response, null);
                } else {
                    if (listener == null) return;
                    listener.onContentRequest(false, responseCode, response, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null)
                listener.onContentRequest(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(), null);
        }
    }
}
