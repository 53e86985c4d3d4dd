/*
 * Handles the debug activity's server test result by cancelling its progress indicator and showing
 * either the full debug info or a connection failure message.
 */
package com.melrarex.lavasdk.auth;

import com.melrarex.generalutil.ProgressUtil;
import com.melrarex.lavasdk.R;
import com.melrarex.lavasdk.network.observer.test.TestServerListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listener for test server
 */

class TestServerResultListener implements TestServerListener {
    final LavaDebugActivity activity;

    TestServerResultListener(LavaDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTestServer(boolean success, int statusCode, String message) {
        ProgressUtil.cancel();
        try {
            //Check status code
            Pattern pattern = Pattern.compile("[23]\\d{2}");
            Matcher matcher = pattern.matcher(String.valueOf(statusCode));
            if (matcher.matches()) {
                //Set server connection successful
                activity.mDebugBuilder.setTalkToServer(true);
                //Show debug info
                activity.showDebugInfo();
            } else {
                // Joins the failure text, the message label, a colon and the server message with
                // no spaces added.
                activity.mTvDebugInfo.setText(activity.getString(R.string.failed_to_establish_connection)
                        + activity.getString(R.string.message) + activity.getString(R.string.colon) + message);
            }
        } catch (Throwable t) {
        }
    }
}
