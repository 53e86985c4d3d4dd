/*
 * WebView client that hides the GIF loading indicator once a page finishes loading, by handing the
 * view stored at construction to the activity's hideGifLoading.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GifLoadingWebViewClient extends WebViewClient {
        final DynamicNotificationActivity activity;
        final View view;

        GifLoadingWebViewClient(DynamicNotificationActivity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Uses the stored view, not the webView argument, and the cast throws
            // ClassCastException if that view is not a WebView.
            activity.hideGifLoading((WebView) view);
        }
    }
