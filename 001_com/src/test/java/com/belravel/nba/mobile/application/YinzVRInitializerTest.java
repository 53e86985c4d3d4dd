/*
 * Checks that after YinzVRInitializer.initialize the URL resolver handles a vr link itself,
 * returning true and starting the player intent with the link as data plus the title, disclaimer
 * string and primary colour extras.
 */
package com.belravel.nba.mobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.raiders.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YinzVRInitializerTest {

    @Test
    public void vrUrlsOpenInThePlayerOnceInitialized() {
        Application app = RuntimeEnvironment.getApplication();
        YinzVRInitializer.initialize("Stadium VR", "vr");

        // true means the resolver handled the URL.
        assertTrue(YCUrlResolver.get().resolveUrl("yinz://vr?video=/media/tour.mp4", app));

        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals("com.belravel.vrplayer.PLAY", play.getAction());
        assertEquals("/media/tour.mp4", play.getData().getQueryParameter("video"));
        assertEquals("Stadium VR", play.getStringExtra("title"));
        assertEquals(app.getString(R.string.cardboard_disclaimer), play.getStringExtra("disclaimer"));
        // getIntExtra's default of 0 would only match if the colour itself were 0.
        assertEquals(app.getColor(R.color.primary_text), play.getIntExtra("primary_color", 0));
    }
}
