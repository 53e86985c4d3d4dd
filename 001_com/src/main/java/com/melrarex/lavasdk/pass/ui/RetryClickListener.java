/*
 * Retry handler for the connection-error alert, which fetches the pass again through reloadPage.
 */
package com.melrarex.lavasdk.pass.ui;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

    final InAppPassActivity activity;

    RetryClickListener(InAppPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reloadPage();
    }
}
