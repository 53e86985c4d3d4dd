/*
 * Parses a beacon reply into a Beacon array and reports it to BeaconListener. The body is parsed
 * before the HTTP code is checked. parseBeacon returns null instead of throwing, so a body that
 * fails to parse on a 200 reaches the listener as a null array.
 */
package com.melrarex.lavasdk.network.responsehandler.beacon;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.lavasdk.model.beacon.Beacon;
import com.melrarex.lavasdk.network.observer.beacon.BeaconListener;

public class BeaconResponseHandler {
    public static void handle(Context context, int responseCode, String response, BeaconListener listener) {

        // An empty reply with a listener reports failure, code -1 and no beacons.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onBeaconReceived(false, -1, null);
            return;
        }
        try {
            Beacon[] beaconList = parseBeacon(response);

            // A -1 responseCode is sent to the catch, which reports failure with -1 and no
            // beacons.
            if (responseCode == -1)
                throw new UnsupportedOperationException("responseCode null");
            if (responseCode == 200) {
                boolean isBeaconRecognized = (response != null && !TextUtils.isEmpty(response));
                if (listener != null)
                    listener.onBeaconReceived(isBeaconRecognized, responseCode, beaconList);
            } else {
                // 202, 203 and every other non-200 code give the same result: failure, that code
                // and a null array.
                if (responseCode == 202 || responseCode == 203) {
                    if (listener == null) return;
                    listener.onBeaconReceived(false, responseCode, null);
                } else {
                    if (listener == null) return;
                    listener.onBeaconReceived(false, responseCode, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null)
                listener.onBeaconReceived(false, -1, null);
        }

    }

    /**
     * Deserialises the reply with Gson as a JSON array of Beacon, for example "[{...},{...}]". It
     * returns null for an empty string or on any parse error, which is printed and then swallowed.
     */
    public static Beacon[] parseBeacon(String response) {
        if (TextUtils.isEmpty(response)) return null;
        try {
            Gson gson = new Gson();
            return gson.fromJson(response, Beacon[].class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
