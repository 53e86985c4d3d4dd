/*
 * Does nothing when run; it is posted when a pass fetch is unsuccessful.
 */
package com.melrarex.lavasdk.pass.ui;

class EmptyRunnable implements Runnable {

    final InAppPassActivity activity;

    EmptyRunnable(InAppPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
