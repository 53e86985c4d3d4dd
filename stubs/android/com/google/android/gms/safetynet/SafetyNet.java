/*
 * Stand-in for Google Play services' SafetyNet attestation (com.google.android.gms:play-services-safetynet, not
 * served by any registry): only the members the verification SDK calls. There is no attestation service here:
 * the device "attests" by returning a token made from the nonce it was given.
 */
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {
    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient(context.getApplicationContext());
    }
}
