/*
 * Callback for the push test that hides the progress indicator and shows the returned message in
 * the activity's alert dialog, whether or not the test succeeded.
 */
package com.melrarex.lavasdk.auth;

import com.melrarex.generalutil.ProgressUtil;
import com.melrarex.lavasdk.network.observer.test.PushNotificationTestListener;

/**
 * Listener for push test
 */

class PushTestResultListener implements PushNotificationTestListener {
    final LavaDebugActivity activity;

    PushTestResultListener(LavaDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPushNotificationTest(boolean success, String message) {
        ProgressUtil.cancel();
        activity.showAlert(message);
    }
}
