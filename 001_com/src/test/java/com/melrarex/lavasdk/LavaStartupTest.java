/*
 * Checks what LSDK.init starts against the local TestServer. It expects an anonymous login with a
 * non-empty internal id, the app config with a download link, the dynamic-notification metadata
 * for "promo", and the reported SDK version.
 */
package com.melrarex.lavasdk;

import static com.melrarex.lavasdk.LavaTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melrarex.lavasdk.gcm.notification.DynamicNotificationManager;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What LSDK.init sets going: the anonymous identity, the app config, the push metadata, the device record. */
@RunWith(RobolectricTestRunner.class)
public class LavaStartupTest {

    @AfterClass
    public static void leaveTheSdkUnstarted() {
        LavaTesting.stop();
    }

    @Test
    public void initSignsTheDeviceInAnonymouslyAndFetchesItsConfig() {
        // start() already waits until some user is logged in, so the login checks need no wait.
        // The config and notification metadata arrive later and are polled with waitFor.
        LavaTesting.start();
        assertTrue(LSDK.Auth.isAnnonymousUserLoggedIn());
        assertFalse(LSDK.Auth.isNormalUserLoggedIn());
        assertFalse(LSDK.Auth.getInternalId().isEmpty());
        waitFor(() -> LSDK.AppConfig.getAppConfig() != null);
        assertNotNull(LSDK.AppConfig.getAppConfig().getDownloadLink());
        waitFor(() -> DynamicNotificationManager.getInstance(RuntimeEnvironment.getApplication())
                .fetchDynamicNotificationMetaData("promo") != null);
        // The version is compared as a literal string.
        assertEquals("0.8.33", LSDK.Version.getSdkVersion());
    }
}
