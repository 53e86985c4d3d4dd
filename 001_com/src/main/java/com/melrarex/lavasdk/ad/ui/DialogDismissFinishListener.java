/*
 * Passes a dialog's dismissal on to its DynamicNotificationActivity. The activity is finished and
 * the next activity launched only when the dismiss result is true.
 */
package com.melrarex.lavasdk.ad.ui;

class DialogDismissFinishListener implements DynamicDialogFragment.DialogDismissListner {
    final DynamicNotificationActivity activity;

    DialogDismissFinishListener(DynamicNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(boolean result) {
        if (result) {
            activity.finishAndLaunchNextActivity();
        }
    }
}
