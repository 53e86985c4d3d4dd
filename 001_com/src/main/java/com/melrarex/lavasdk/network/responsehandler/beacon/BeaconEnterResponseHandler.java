/*
 * Reports a beacon-enter reply to BeaconEnterOrExitListener. The HTTP responseCode alone decides
 * the result, and the raw reply is passed through in every case.
 */
package com.melrarex.lavasdk.network.responsehandler.beacon;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.lavasdk.network.observer.beacon.BeaconEnterOrExitListener;

public class BeaconEnterResponseHandler {
    public static void handle(Context context, int responseCode, String response, BeaconEnterOrExitListener listener) {
        // An empty reply reports failure with code -1.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onBeaconEnterOrExit(false, -1, response);
            return;
        }
        try {
            if (responseCode == 200) {
                if (listener == null) return;

                // The empty case returned earlier and a null listener returned just above, so at
                // this point the reply is non-empty.
                boolean isBeaconRecognized = (response != null && !TextUtils.isEmpty(response));
                listener.onBeaconEnterOrExit(isBeaconRecognized, responseCode, response);
            } else {
                if (listener == null) return;
                listener.onBeaconEnterOrExit(false, responseCode, response);
            }
        } catch (Throwable e) {
            // Exceptions are only printed, and the listener is not called.
            e.printStackTrace();
        }
    }
}
