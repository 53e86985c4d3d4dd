/*
 * Click handler for the push test button. It shows a loading indicator and asks the SDK to send a
 * test notification, reporting to the activity's shared result listener, which cancels the
 * indicator.
 */
package com.melrarex.lavasdk.auth;

import android.view.View;

import com.melrarex.generalutil.ProgressUtil;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.R;

/**
 * Push test button listener
 */

class PushTestButtonListener implements View.OnClickListener{
    final LavaDebugActivity activity;

    PushTestButtonListener(LavaDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProgressUtil.showProgress(activity, activity.getString(R.string.loading));
        LSDK.Notification.pushNotificationTest(activity.mPushNotificationTestListener);
    }
}
