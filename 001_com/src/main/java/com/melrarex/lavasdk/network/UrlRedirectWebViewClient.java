/*
 * Reports URL redirects seen by a WebView to the urlRedirectedListener of an
 * ImageUrlRedirectionLoader. Each report passes the new URL together with the loader's url field
 * as the starting URL. A loading error is reported as a redirect to null, so the listener receives
 * the same callback for both outcomes. The listener is checked for null on every call, so it may
 * be set or cleared while loading is under way.
 */
package com.melrarex.lavasdk.network;

import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrarex.generalutil.CLog;

class UrlRedirectWebViewClient extends WebViewClient {
    private final ImageUrlRedirectionLoader imageUrlRedirectionLoader;

    UrlRedirectWebViewClient(ImageUrlRedirectionLoader loader) {
        this.imageUrlRedirectionLoader = loader;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        CLog.d("onReceivedError ");
        // The error hook reports once for any failing resource, and the null first argument tells
        // the listener no target was reached.
        if (imageUrlRedirectionLoader.urlRedirectedListener != null) {
            imageUrlRedirectionLoader.urlRedirectedListener.onUrlRedirected(null, imageUrlRedirectionLoader.url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (imageUrlRedirectionLoader.urlRedirectedListener != null) {
            // The request-based overload carries the URL in a WebResourceRequest. The version and
            // null checks skip the report when that URL can't be read, though false is still
            // returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null && request.getUrl() != null) {
                imageUrlRedirectionLoader.urlRedirectedListener.onUrlRedirected(request.getUrl().toString(), imageUrlRedirectionLoader.url);
            }
        }
        // Returning false lets the WebView keep loading, so later redirects are reported
        // as well.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        CLog.d("onPageFinished " + url);
        if (imageUrlRedirectionLoader.urlRedirectedListener != null) {
            // The string overload serves older platforms. Here the result is left to the
            // superclass, whose default of false lets the WebView follow the redirect.
            imageUrlRedirectionLoader.urlRedirectedListener.onUrlRedirected(url, imageUrlRedirectionLoader.url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
