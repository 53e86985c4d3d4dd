/*
 * Checks the SDK's location permission request under Robolectric. requestSdkPermission asks the
 * host activity with request code 10101 and reports nothing yet. The test then grants the
 * permissions and forwards a matching result, as the host's result callback would. The key then
 * reads as granted, and a second request answers PERMISSION_ALREADY_GRANTED at once.
 */
package com.melrarex.lavasdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.LavaTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The SDK's permission prompt: asks with its request code until granted, then reports the grant. */
@RunWith(RobolectricTestRunner.class)
public class SdkPermissionTest {

    /**
     * Written by the status callback; it stays null while the prompt is open.
     */
    private LSDK.Permission.Status status;

    @Test
    public void locationIsAskedForThenReportedGranted() {
        LavaTesting.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LSDK.requestSdkPermission(host, LSDK.Permission.Key.LOCATION, s -> status = s);
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(10101, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertNull(status);

        // The shadow's permission state and the forwarded result both say granted, so whichever
        // one the SDK consults agrees.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        LSDK.onRequestSdkPermissionsResult(10101, asked.requestedPermissions, granted);
        assertTrue(LSDK.isSdkPermissionsGranted(LSDK.Permission.Key.LOCATION));
        LSDK.requestSdkPermission(host, LSDK.Permission.Key.LOCATION, s -> status = s);
        assertEquals(LSDK.Permission.Status.PERMISSION_ALREADY_GRANTED, status);
    }
}
