/*
 * Runnable that asks the activity to fetch and show the pass again.
 */
package com.melrarex.lavasdk.pass.ui;

class ReloadRunnable implements Runnable {

    final InAppPassActivity activity;

    ReloadRunnable(InAppPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadPage();
    }
}
