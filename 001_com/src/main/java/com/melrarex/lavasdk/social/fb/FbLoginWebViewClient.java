/*
 * Watches FBActivity's login WebView. After each page load it parses the page URL for an access
 * token and hands any token found to the activity, which returns it and finishes. It also hides
 * the progress bar. The page-start and request-interception overrides only defer to WebViewClient.
 */
package com.melrarex.lavasdk.social.fb;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class FbLoginWebViewClient extends WebViewClient {

    final FBActivity activity;
    final ProgressBar progressBar;

    FbLoginWebViewClient(FBActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The token is read from the URL, not the page content, on every finished page.
        String token = activity.parseAccessToken(url);
        if(token != null){
            activity.onAccessTokenReceived(token);
        }

        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }
}
