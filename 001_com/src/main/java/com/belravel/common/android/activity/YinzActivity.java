/*
 * Each override calls super first, then walks one process-wide list of extensions in registration
 * order. Every extension hears the six lifecycle steps; user interactions and new intents go only
 * to those that also implement the extended interface. The analytics getters are defaults a screen
 * overrides: the major name falls back to the class name, the minor name is empty and the extra
 * data null.
 */
package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's screens: hands each lifecycle step, user interaction and new intent to the registered
 * extensions, and names the screen for analytics.
 */
public abstract class YinzActivity extends AppCompatActivity {

    public interface ActivityLifecycleExtension {
        void onActivityCreated(Activity activity);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    /**
     * Extensions implementing this also receive user interactions and new intents; one
     * implementing only the plain interface receives neither.
     */
    public interface ActivityLifecycleExtensionExt extends ActivityLifecycleExtension {
        void onUserInteraction(Activity activity);

        void onNewIntent(Activity activity, Intent intent);
    }

    /**
     * Static, so one registration serves every screen for the life of the process; there is no
     * removal, and adding the same extension twice makes it run twice per callback. Iteration
     * walks a snapshot, so an extension registered during a callback is first called at the next
     * one.
     */
    private static final List<ActivityLifecycleExtension> EXTENSIONS = new CopyOnWriteArrayList<>();

    public static void registerLifecycleExtension(ActivityLifecycleExtension extension) {
        EXTENSIONS.add(extension);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ActivityLifecycleExtension e : EXTENSIONS) e.onActivityCreated(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityLifecycleExtension e : EXTENSIONS) e.onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityLifecycleExtension e : EXTENSIONS) e.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityLifecycleExtension e : EXTENSIONS) e.onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityLifecycleExtension e : EXTENSIONS) e.onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        // Extensions run after super here as well, so the activity's own teardown has already
        // happened when they are told.
        super.onDestroy();
        for (ActivityLifecycleExtension e : EXTENSIONS) e.onActivityDestroyed(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        for (ActivityLifecycleExtension e : EXTENSIONS) {
            // The instanceof check filters plain extensions: with one plain and one extended
            // extension registered, only the extended one hears the tap.
            if (e instanceof ActivityLifecycleExtensionExt) ((ActivityLifecycleExtensionExt) e).onUserInteraction(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (ActivityLifecycleExtension e : EXTENSIONS) {
            if (e instanceof ActivityLifecycleExtensionExt) ((ActivityLifecycleExtensionExt) e).onNewIntent(this, intent);
        }
    }

    /** The string resource that names this screen for analytics; 0 when the screen names itself. */
    protected int getAnalyticsMajorResource() {
        return 0;
    }

    public String getAnalyticsMajorString() {
        int res = getAnalyticsMajorResource();
        // A screen that leaves the resource at 0 is named by its class, e.g. a subclass
        // MainActivity gives "MainActivity"; one returning a string resource gives that string's
        // text instead.
        return res != 0 ? getString(res) : getClass().getSimpleName();
    }

    public String getAnalyticsMinorString() {
        return "";
    }

    public Object getAnalyticsExtraDataObject() {
        return null;
    }
}
