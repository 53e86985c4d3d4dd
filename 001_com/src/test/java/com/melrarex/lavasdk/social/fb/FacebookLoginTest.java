/*
 * Runs the SDK's web login under Robolectric. facebookLogin starts FBActivity for a result; the
 * test builds that screen, finds its WebView and feeds the success redirect to the WebView client.
 * The activity's result goes to LSDK.onActivityResult with request code 15. The SDK then fetches
 * the user from the test server and calls the observer, which the test awaits with waitFor.
 */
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
import com.melrarex.lavasdk.LavaTesting;
import com.melrarex.lavasdk.social.fb.model.FaceBookUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;



/** The SDK's web login: the login page's redirect carries the token, and the user comes from the Graph stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    /**
     * Written by the observer, possibly off the test thread; volatile so the test thread sees the
     * writes.
     */
    private volatile FaceBookUser fetched;
    private volatile boolean done;
    private final FacebookLoginObserver observer = user -> {
        fetched = user;
        done = true;
    };

    /**
     * Depth-first search of the view tree for the first view of the given type; it answers null if
     * there is none.
     */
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
        LavaTesting.start();
        LSDK.Social.enableFbLogin("fb-client", "email");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LSDK.Social.facebookLogin(host, observer);
        Intent login = shadowOf(host).getNextStartedActivityForResult().intent;
        FBActivity page = Robolectric.buildActivity(FBActivity.class, login).setup().get();
        WebView web = (WebView) find(page.getWindow().getDecorView(), WebView.class);
        // The page URL carries the client id given to enableFbLogin, followed by more query
        // parameters.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("client_id=fb-client&"));
        // The redirect's fragment carries the token tok-7 and its lifetime; handling it finishes
        // the login screen.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.facebook.com/connect/login_success.html#access_token=tok-7&expires_in=60");
        assertTrue(page.isFinishing());

        LSDK.onActivityResult(15, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        LavaTesting.waitFor(() -> done);
        assertEquals("tok-7", fetched.mAccessToken);
        assertTrue(fetched.email.endsWith("@example.org"));
        assertTrue(fetched.name.length() > 0 && fetched.id.length() > 0);

        // a cancelled login page reports no user
        done = false;
        // A cancelled result with no data; the observer is still called with null once the main
        // looper has run.
        LSDK.onActivityResult(15, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done);
        assertNull(fetched);
    }
}
