/*
 * Passes a dialog's dismissal on to a DynamicNotificationActivity2. A true result finishes that
 * activity and launches the next one, and a false result leaves the screen open.
 */
package com.melrarex.lavasdk.ad.ui;

class DynamicActivity2DismissListener implements DynamicDialogFragment.DialogDismissListner {
        final DynamicNotificationActivity2 activity;

        DynamicActivity2DismissListener(DynamicNotificationActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(boolean result) {
            if (result) {
                activity.finishAndLaunchNextActivity();
            }
        }
    }
