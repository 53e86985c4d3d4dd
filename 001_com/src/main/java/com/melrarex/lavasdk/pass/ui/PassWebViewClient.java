/*
 * Initial WebView client set in onCreate; its page-finished hook only calls super and adds no
 * behaviour.
 */
package com.melrarex.lavasdk.pass.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PassWebViewClient extends WebViewClient {

    final InAppPassActivity activity;

    PassWebViewClient(InAppPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
