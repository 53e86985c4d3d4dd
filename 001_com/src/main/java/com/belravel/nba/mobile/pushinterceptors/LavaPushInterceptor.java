package com.belravel.nba.mobile.pushinterceptors;

import android.content.Context;
import android.content.Intent;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.melrarex.lavasdk.LSDK;

/** Hands each push to the engagement SDK, which takes those that carry its "lava_notification" key. */
public class LavaPushInterceptor implements BetterC2DMManager.PushInterceptor {

    public LavaPushInterceptor(Context context) {
    }

    @Override
    public boolean interceptPush(Context context, Intent push) {
        return LSDK.Notification.handleNotification(context, push);
    }
}
