/*
 * Reports a beacon-exit reply to BeaconEnterOrExitListener. The HTTP responseCode decides the
 * result, and the reply text is passed only on a 200. Failures pass null instead of the reply.
 */
package com.melrarex.lavasdk.network.responsehandler.beacon;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.lavasdk.network.observer.beacon.BeaconEnterOrExitListener;

public class BeaconExitResponseHandler {

    public static void handle(Context context, int responseCode, String response, BeaconEnterOrExitListener listener) {
        if (TextUtils.isEmpty(response) && listener != null) {
            // An empty reply with a listener reports failure, code -1 and null data.
            listener.onBeaconEnterOrExit(false, -1, null);
            return;
        }
        try {
            if (responseCode == 200) {
                if (listener == null) return;
                // When a listener is set, the empty case has already returned, so the reply here
                // is non-empty.
                boolean isBeaconRecognized = (response != null && !TextUtils.isEmpty(response));
                listener.onBeaconEnterOrExit(isBeaconRecognized, responseCode, response);
            } else {
                if (listener == null) return;
                listener.onBeaconEnterOrExit(false, responseCode, null);
            }
        } catch (Throwable e) {
            // Exceptions are only printed, and the listener gets no call.
            e.printStackTrace();
        }

    }
}
