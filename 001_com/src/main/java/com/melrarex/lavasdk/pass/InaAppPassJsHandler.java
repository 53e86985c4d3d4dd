/*
 * Base receiver for callbacks from the pass web page. The annotated methods can be called from
 * JavaScript once the object is registered with a WebView. Each method only logs the call, so
 * subclasses add behaviour by overriding it and calling super.
 */
package com.melrarex.lavasdk.pass;

import android.webkit.JavascriptInterface;

import com.melrarex.generalutil.CLog;

public class InaAppPassJsHandler {

    @JavascriptInterface
    public void onInAppInfoButtonClick() {
        CLog.i("Callback from JavaScript onInAppInfoButtonClick");
    }

    @JavascriptInterface
    public void onInAppGoBackButtonClick() {
        CLog.i("Callback from JavaScript onInAppGoBackButtonClick");
    }

    @JavascriptInterface
    public void onInAppPassCloseButtonClick() {
        CLog.i("Callback from JavaScript onInAppPassCloseButtonClick");
    }

    @JavascriptInterface
    public void onInAppPassLoadUrl(String url) {
        CLog.i("Callback from JavaScript onInAppPassLoadUrl - url: " + url);
    }

    public void onShowMaxBrightness() {
        CLog.i("Callback from JavaScript onShowMaxBrightness");
    }

    public void onShowOriginalBrightness() {
        CLog.i("Callback from JavaScript onShowOriginalBrightness");
    }
}
