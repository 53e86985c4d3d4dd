/*
 * Loads a URL in a new WebView whose client is a UrlRedirectWebViewClient holding this loader.
 * That lets the client report a redirect through URLRedirectedListener with the old and new URL.
 */
package com.melrarex.lavasdk.network;

import android.content.Context;
import android.webkit.WebView;

public class ImageUrlRedirectionLoader {
    final String url;
    URLRedirectedListener urlRedirectedListener;
    /**
     * The field keeps a reference to the WebView after load returns.
     */
    private WebView webView;

    public ImageUrlRedirectionLoader(String url, URLRedirectedListener urlRedirectedListener) {
        this.url = url;
        this.urlRedirectedListener = urlRedirectedListener;
    }

    /**
     * WebView must be created on the Android main thread. Each call builds a new WebView and
     * replaces the field.
     */
    public void load(Context context) {
        webView = new WebView(context);
        webView.setWebViewClient(new UrlRedirectWebViewClient(this));
        webView.loadUrl(url);
    }

    public interface URLRedirectedListener {
        void onUrlRedirected(String oldUrl, String newUrl);
    }
}
