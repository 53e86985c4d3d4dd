/*
 * Runs a browser-based Facebook sign-in in a WebView built in code, with a centred progress
 * spinner on top. The caller passes the client id and scope as extras, which fill the FB_LOGIN URL
 * template. FbLoginWebViewClient checks each finished page's URL with parseAccessToken. A found
 * token is returned to the caller with RESULT_OK, and missing extras close the activity with the
 * default canceled result.
 */
package com.melrarex.lavasdk.social.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.constant.NetworkConstants;

public class FBActivity extends Activity {

    /**
     * Extra key for the token in the result intent; SocialManager.onActivityResult reads it.
     */
    public static final String FB_ACCESS_TOKEN = "FB_ACCESS_TOKEN";
    public static final String KEY_CLIENT_ID = "clientID";
    public static final String KEY_SCOPE = "scope";

    final void onAccessTokenReceived(String accessToken) {
        Intent intent = new Intent();
        intent.putExtra(FB_ACCESS_TOKEN, accessToken);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Splits the URL on '&' and, for the last segment that contains "access_token", keeps the text
     * between its first and second '='. Example: "…#access_token=abc&expires_in=60" gives "abc".
     * Returns null when no such segment or value exists.
     */
    final String parseAccessToken(String response) {

        String token = null;
        if (response != null && response.contains("access_token")) {
            String[] data = response.split("&");
            if (data != null && data.length > 0) {
                for (int i = 0; i < data.length; i++) {
                    if (data[i].contains("access_token")) {
                        String str[] = data[i].split("=");
                        if (str != null && str.length > 1)
                            token = str[1];
                    }
                }
            }
        }
        // Logs only whether a token was found, never the token itself.
        CLog.d("access_token found: " + (token != null));
        return token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout layout = new RelativeLayout(this);
        // A newly created view usually has no layout params, so MATCH_PARENT params are supplied
        // instead.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layout.setLayoutParams(layoutParams != null ? layoutParams :
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        );

        WebView webView = new WebView(this);
        ViewGroup.LayoutParams webviewParams = webView.getLayoutParams();
        webView.setLayoutParams(webviewParams != null ? webviewParams :
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        );
        layout.addView(webView);

        ProgressBar progressBar = new ProgressBar(this);
        // Converts 50 dp to pixels for the current screen density.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(size, size);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressBarParams);
        layout.addView(progressBar);

        setContentView(layout);

        String clientId = null, scope = null;

        if (getIntent() != null) {
            Intent intent = getIntent();
            clientId = intent.getStringExtra(KEY_CLIENT_ID);
            scope = intent.getStringExtra(KEY_SCOPE);
        }

        // Without a client id or scope the URL cannot be built. Closing without setResult gives
        // RESULT_CANCELED, which SocialManager reports as a login error.
        if (clientId == null) {
            CLog.e("No facebook client id specified");
            finish();
            return;
        }
        if (scope == null) {
            CLog.e("No facebook scope id specified");
            finish();
            return;
        }

        // "$1" and "$2" in the template are replaced by the client id and scope.
        String url = NetworkConstants.URL.FB_LOGIN.getUrl().replace("$1", clientId).replace("$2", scope);
        webView.loadUrl(url);

        // Page callbacks go to FbLoginWebViewClient, which looks for the token and hides the
        // spinner.
        webView.setWebViewClient(new FbLoginWebViewClient(this, progressBar));
    }
}
