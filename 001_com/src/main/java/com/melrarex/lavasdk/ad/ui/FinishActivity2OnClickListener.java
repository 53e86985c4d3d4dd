/*
 * Click listener that finishes its DynamicNotificationActivity2 and launches the next activity on
 * any click, whichever view is passed in.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

class FinishActivity2OnClickListener implements View.OnClickListener {
        final DynamicNotificationActivity2 activity;

        FinishActivity2OnClickListener(DynamicNotificationActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finishAndLaunchNextActivity();
        }
    }
