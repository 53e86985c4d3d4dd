package com.melrarex.lavasdk.social.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.social.fb.model.FaceBookUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.HashMap;

import stub.server.TestServer;

/** The SDK's web login: the login page's redirect carries the token, and the user comes from the Graph stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    private volatile FaceBookUser fetched;
    private volatile boolean done;
    private final FacebookLoginObserver observer = user -> {
        fetched = user;
        done = true;
    };

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void webLoginFetchesTheUserFromGraph() throws Exception {
        // the SDK's singletons keep an earlier test's Application: start them afresh, as a new process would
        for (String name : new String[]{"LSDK", "network.ApiManager", "network.VolleyHelper", "sp.SPManager", "social.fb.SocialManager"}) {
            Class<?> c = Class.forName("com.melrarex.lavasdk." + name);
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        NetworkConstants.BaseUrl.BASE_ID = NetworkConstants.BaseUrl.Url.LOCAL_HOST.getId();
        HashMap<String, String> params = new HashMap<>();
        params.put(NetworkConstants.Auth.CLIENT_ID, URI.create(TestServer.url()).getAuthority());
        LSDK.init(RuntimeEnvironment.getApplication(), params);
        LSDK.Social.enableFbLogin("fb-client", "email");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LSDK.Social.facebookLogin(host, observer);
        Intent login = shadowOf(host).getNextStartedActivityForResult().intent;
        FBActivity page = Robolectric.buildActivity(FBActivity.class, login).setup().get();
        WebView web = (WebView) find(page.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("client_id=fb-client&"));
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.facebook.com/connect/login_success.html#access_token=tok-7&expires_in=60");
        assertTrue(page.isFinishing());

        LSDK.onActivityResult(15, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        long end = System.currentTimeMillis() + 20_000;
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("tok-7", fetched.mAccessToken);
        assertTrue(fetched.email.endsWith("@example.org"));
        assertEquals("Fan " + fetched.id, fetched.name);

        // a cancelled login page reports no user
        done = false;
        LSDK.onActivityResult(15, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done);
        assertNull(fetched);
    }
}
