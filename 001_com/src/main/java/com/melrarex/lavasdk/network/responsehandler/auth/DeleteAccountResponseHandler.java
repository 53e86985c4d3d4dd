/*
 * Reports account deletion to the listener as successful only for HTTP status 203 or 204, passing
 * the code and body through.
 */
package com.melrarex.lavasdk.network.responsehandler.auth;

import com.melrarex.lavasdk.network.observer.auth.DeleteAccountListener;

public class DeleteAccountResponseHandler {
    public static void handle(boolean deletePass, int httpStatusCode, String response, DeleteAccountListener listener) {
        if (listener != null) {
            listener.onAccountDelete(httpStatusCode == 203 || httpStatusCode == 204, httpStatusCode, response);
        }
    }
}
