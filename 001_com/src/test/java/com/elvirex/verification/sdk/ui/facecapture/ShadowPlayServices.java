package com.elvirex.verification.sdk.ui.facecapture;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The test device has Google Play services (Robolectric's device has none that passes Google's signature check). */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServices {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
