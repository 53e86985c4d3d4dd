/*
 * Maps an inbox message-list reply onto InboxMessagesResponse and hands it to
 * InboxMessageResponseListener. A 200 body goes through parseInboxMessageList. A non-null result
 * is reported as success with "Success", and a null one as failure with "Failed". Any other status
 * reports failure with the raw body as the message. If a listener is set, an empty body gets
 * EMPTY_REPONSE. A throwable in the handler gets PARSE_ERROR.
 */
package com.melrarex.lavasdk.network.responsehandler.inboxmessage;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.model.inboxmessage.InboxMessagesResponse;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageResponseListener;

public class InboxMessageListResponseHandler {

    public static void handle(
            Context context,
            int responseCode,
            String response,
            InboxMessageResponseListener listener
    ) {

        // When the listener is null, an empty body falls through. All later callbacks are then
        // skipped.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onInboxMessageResponse(false, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString(), null);
            return;
        }

        try {
            final int status = responseCode;
            if (status == 200) {
                // Gson errors are swallowed inside parseInboxMessageList. A malformed 200 body
                // therefore ends as "Failed", not PARSE_ERROR.
                InboxMessagesResponse inboxMessagesResponse = parseInboxMessageList(response);
                boolean isSuccess = inboxMessagesResponse != null;

                if (isSuccess) {
                    if (listener == null) {
                        return;
                    } else {
                        listener.onInboxMessageResponse(true, "Success", inboxMessagesResponse);
                    }
                } else {
                    if (listener == null) {
                        return;
                    } else {
                        listener.onInboxMessageResponse(false, "Failed", null);
                    }
                }

            } else if (status == 202 || status == 203) {
                if (listener != null) {
                    listener.onInboxMessageResponse(false, response, null);
                }
            } else {
                if (listener != null) {
                    listener.onInboxMessageResponse(false, response, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onInboxMessageResponse(false, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(), null);
            }
        }
    }

    /**
     * Returns null both for empty input and when Gson throws, printing the stack trace in the
     * second case. Callers can tell a failure only by the null result.
     */
    private static InboxMessagesResponse parseInboxMessageList(String responseJson) {
        if (TextUtils.isEmpty(responseJson)) return null;
        try {
            Gson gson = new Gson();
            InboxMessagesResponse inboxMessagesResponse = gson.fromJson(responseJson, InboxMessagesResponse.class);
            return inboxMessagesResponse;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
