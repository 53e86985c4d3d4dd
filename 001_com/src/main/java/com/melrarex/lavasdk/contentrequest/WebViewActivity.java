/*
 * Shows a content button's action URL in a WebView; ContentRequestActivity starts it with the URL
 * under WEB_ACTION_URL.
 */
package com.melrarex.lavasdk.contentrequest;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.melrarex.lavasdk.R;

/**
 * Activity that displays the URL of a content button in a {@link WebView}.
 */
public class WebViewActivity extends Activity {
    private String url = null;

    private void initUI() {
        // Without a URL, the WebView stays empty instead of loading anything.
        if (url != null) {
            WebView webView = findViewById(R.id.web_view);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Expects the launching Intent to carry extras, as ContentRequestActivity's button click
        // provides.
        url = getIntent().getExtras().getString(ContentRequestActivity.WEB_ACTION_URL);
        initUI();
    }
}
