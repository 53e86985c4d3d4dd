/*
 * Turns the raw result of an area enter-or-exit request into one listener callback, passing the
 * HTTP status code and body through unchanged and reporting success only for status 200 with a
 * non-empty body.
 */
package com.melrarex.lavasdk.network.responsehandler.area;

import android.text.TextUtils;

import com.melrarex.lavasdk.network.observer.area.AreaEnterOrExitListener;

public class AreaEnterOrExitResponseHandler {

    public static void handle(int httpStatusCode, String response, AreaEnterOrExitListener listener) {
        // An empty body is reported with code -1 before the status code is looked at.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onAreaEnterOrExit(false, -1, response);
            return;
        }

        if (httpStatusCode == 200) {      //success
            boolean isSuccess = (response != null && !TextUtils.isEmpty(response));
            if (listener != null)
                listener.onAreaEnterOrExit(isSuccess, httpStatusCode, response);
        } else {     //error
            if (listener != null)
                listener.onAreaEnterOrExit(false, httpStatusCode, response);
        }

    }
}
