/*
 * Click listener that finishes its DynamicNotificationActivity and launches the next activity on
 * any click, whatever view is clicked.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

class FinishOnClickListener2 implements View.OnClickListener {
        final DynamicNotificationActivity activity;

        FinishOnClickListener2(DynamicNotificationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finishAndLaunchNextActivity();

        }
    }
