package com.belravel.nba.mobile.application;

import android.app.Application;
import android.content.Intent;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;

/** The base of the team apps: starts push messaging, then the app's own SDKs. */
public abstract class NBAMobileApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BetterC2DMManager.init(this);
        unitTestGatedInit();
    }

    /** The SDK set-up a unit test may leave out by overriding it. */
    protected void unitTestGatedInit() {
    }

    /** The screen that lists the pushes the app received. */
    public Intent getMessageCenterIntent() {
        return null;
    }
}
