/*
 * Parses a content reply into a RequestContent and reports it to RequestContentListener. The HTTP
 * responseCode chooses the path. On a 200, success also requires a parsed object with a non-empty
 * description. Other codes pass the raw reply as the message with no content.
 */
package com.melrarex.lavasdk.network.responsehandler.content;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.model.content.requestcontent.RequestContent;
import com.melrarex.lavasdk.network.observer.content.RequestContentListener;

public class RequestContentResponseHandler {
    public static void handle(Context context, int responseCode, String response, RequestContentListener listener) {
        // An empty reply with a listener reports failure, code -1 and the empty-response text.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onRequestContent(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString(), null);
            return;
        }
        try {
            // A -1 code goes to the catch, which reports -1 with the parse-error text.
            if (responseCode == -1)
                throw new UnsupportedOperationException("code null");
            if (responseCode == 200) {
                // parseRequestContent swallows its own errors. So bad JSON on a 200 arrives as
                // valid=false with code 200, not as a parse error.
                RequestContent content = parseRequestContent(response);
                boolean valid = content != null && !TextUtils.isEmpty(content.getDescription());
                // The content object is passed even when valid is false. For example, a parsed
                // object with an empty description is delivered with false, 200 and "Success".
                if (listener != null)
                    listener.onRequestContent(valid, responseCode, "Success", content);
            } else {
                if (responseCode == 202 || responseCode == 203) {
                    if (listener == null) return;
                    listener.onRequestContent(false, responseCode, response, null);
                } else {
                    if (listener == null) return;
                    listener.onRequestContent(false, responseCode, response, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null)
                listener.onRequestContent(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(), null);
        }
    }

    /**
     * Deserialises the reply with Gson into a single RequestContent. It returns null for an empty
     * string or on any parse failure, which is printed and not rethrown.
     */
    public static RequestContent parseRequestContent(String response) {
        if (TextUtils.isEmpty(response)) return null;
        try {
            Gson gson = new Gson();
            return gson.fromJson(response, RequestContent.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
