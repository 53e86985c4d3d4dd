package com.melrarex.lavasdk.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.gcm.notification.DynamicNotificationManager;

/**
 * Follows the app's activities: whether the app itself is open (an activity other than the SDK's
 * notification screens exists), and its analytics session, which ends when the app has been in the
 * background longer than the session timeout (minutes, LSDK.Analytics.getSessionContinueTimeout()) and
 * starts again on the next return.
 */
public class ActivityManger implements Application.ActivityLifecycleCallbacks {

    private static ActivityManger sInstance;

    private Application mApplication;
    private int mAppActivities;
    private int mStarted;
    private boolean mSessionRunning;
    private long mBackgroundSince;

    public static synchronized ActivityManger getInstnace() {
        if (sInstance == null) {
            sInstance = new ActivityManger();
        }
        return sInstance;
    }

    public void setUp(Application application) {
        if (application == null || mApplication == application) return;
        if (mApplication != null) mApplication.unregisterActivityLifecycleCallbacks(this);
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** True while any of the app's own activities (not the SDK's notification screens) exists. */
    public boolean isAppLaunched() {
        return mAppActivities > 0;
    }

    private static boolean isAppActivity(Activity activity) {
        return !DynamicNotificationManager.isNotificationActivity(activity.getClass().getName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isAppActivity(activity)) mAppActivities++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ > 0) return;
        long timeoutMs = LSDK.Analytics.getSessionContinueTimeout() * 60_000L;
        if (mSessionRunning && SystemClock.elapsedRealtime() - mBackgroundSince > timeoutMs) {
            LSDK.Analytics.trackSessionEnd();
            mSessionRunning = false;
        }
        if (!mSessionRunning) {
            LSDK.Analytics.trackSessionStart();
            mSessionRunning = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStarted > 0 && --mStarted == 0) {
            mBackgroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isAppActivity(activity) && mAppActivities > 0) mAppActivities--;
    }
}
