package com.melrarex.lavasdk.pass.ui;

import static com.melrarex.lavasdk.LavaTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.LavaTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The in-app pass screen: the server's pass page, the deep link handed to it, and the page's JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class InAppPassScreenTest {

    @Test
    public void passPageLoadsFromTheServerAndItsBridgeDrivesTheScreen() {
        LavaTesting.start();
        assertTrue(LSDK.DeepLink.handleDeepLink("raiders://lava/inapp/pass?id=1"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InAppPassActivity screen = Robolectric.buildActivity(InAppPassActivity.class, opened).setup().get();
        ShadowWebView web = shadowOf(screen.webView);
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null
                && web.getLastLoadDataWithBaseURL().data.contains("Member " + LSDK.Auth.getInternalId()));

        // once the page has loaded, the deep link is handed to the page's script
        web.getWebViewClient().onPageFinished(screen.webView, "about:blank");
        assertEquals("javascript:linkPass(" + org.json.JSONObject.quote("raiders://lava/inapp/pass?id=1") + ")", web.getLastLoadedUrl());

        // the page's bridge: full brightness for the code, then close
        PassJsBridge bridge = (PassJsBridge) web.getJavascriptInterface("LavaJSInterface");
        bridge.onShowMaxBrightness();
        waitFor(() -> Settings.System.getInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) == 255);
        bridge.onInAppPassCloseButtonClick();
        assertTrue(screen.isFinishing());
    }
}
