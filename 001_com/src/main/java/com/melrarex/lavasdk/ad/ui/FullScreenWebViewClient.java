/*
 * Hides the full-screen activity's web progress bar once a page finishes loading or an error is
 * reported, and keeps default WebView handling otherwise.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FullScreenWebViewClient extends WebViewClient {

    final FullScreenActivity activity;

    FullScreenWebViewClient(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.pbProgressWeb.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        // WebView reports errors here for subresources as well as the main page, so the bar can
        // hide before the page itself finishes.
        super.onReceivedError(view, req, rerr);
        activity.pbProgressWeb.setVisibility(View.GONE);
    }
}
