/*
 * Loads fetched pass HTML into the activity's WebView on the UI thread. It hides the progress bar
 * and installs a fresh PassPageFinishedClient first, so the finished page triggers that client's
 * checks.
 */
package com.melrarex.lavasdk.pass.ui;

import android.view.View;

class PageLoadRunnable implements Runnable {

    final InAppPassActivity activity;
    final String html;

    PageLoadRunnable(InAppPassActivity activity, String html) {
        this.activity = activity;
        this.html = html;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.setWebViewClient(new PassPageFinishedClient(PageLoadRunnable.this));
        activity.webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
