/*
 * After each loaded pass page, shows the retry alert when the device is offline; otherwise it
 * hands any pending deep link data to the page's linkPass function.
 */
package com.melrarex.lavasdk.pass.ui;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.NetworkUtil;

import org.json.JSONObject;

class PassPageFinishedClient extends WebViewClient {

    final PageLoadRunnable loader;

    PassPageFinishedClient(PageLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        CLog.i("In app pass page loaded");
        // The offline check runs first, so deep link data is never sent to a page that finished
        // loading while offline.
        if (!NetworkUtil.isConnected(loader.activity.getApplicationContext())) {
            loader.activity.showRetryAlert();
        } else if (!TextUtils.isEmpty(loader.activity.deepLinkData)) {
            // Deep link data is quoted as a JS string literal so it cannot break out of the call
            loader.activity.webView.loadUrl("javascript:linkPass(" + JSONObject.quote(loader.activity.deepLinkData) + ")");
        }
    }
}
