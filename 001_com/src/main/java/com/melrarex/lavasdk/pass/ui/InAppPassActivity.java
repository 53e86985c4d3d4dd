/*
 * Shows the in-app pass as HTML in a WebView and lets the page drive the activity through a
 * JavaScript bridge. onCreate sets up the WebView and calls reloadPage, which asks LavaPassManager
 * for cached and then fresh HTML. Each successful result is loaded on the UI thread unless the
 * user is on the info page. The bridge is registered in onResume and removed in onPause. The
 * brightness settings saved at creation are restored on pause and set to maximum again on resume
 * if the page asked for it.
 */
package com.melrarex.lavasdk.pass.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.R;
import com.melrarex.lavasdk.network.observer.pass.InAppPassListener;
import com.melrarex.lavasdk.pass.InaAppPassJsHandler;
import com.melrarex.lavasdk.pass.LavaPassManager;

public class InAppPassActivity extends FragmentActivity implements InAppPassListener {

    /**
     * webView, progressBar, deepLinkData and isInfoPage are package-visible so the runnables,
     * clients and bridge in this package can read and change them.
     */
    WebView webView;
    ProgressBar progressBar;
    String deepLinkData;
    //To check current page is info page or other page in Webview
    boolean isInfoPage;

    /**
     * Name under which the bridge object is exposed to the page's JavaScript.
     */
    private final String lavaJsInterface = "LavaJSInterface";

    private static int RELOAD_INTERVAL = 10000;
    private Handler reloadHandler = new Handler();
    private Runnable reloadRunnable = new ReloadRunnable(InAppPassActivity.this);

    // Brightness related member variables
    private final int sDEFAULT_BRIGHTNESS = 127;
    private final int sMAX_BRIGHTNESS = 255;
    /**
     * Brightness and adaptive mode are read at creation and written back by decreaseBrightness;
     * 127 is used when the brightness setting has no value.
     */
    private int mBrightness = sDEFAULT_BRIGHTNESS;
    private int mIsAdaptiveBrightnessEnabled = 0;
    private final static int sSETTINGS_PERMISSION_REQUEST_CODE = 111;
    private AlertDialog mAlert;
    /**
     * Set when the page asks for maximum brightness and cleared when it asks for the original, so
     * onResume knows whether to raise brightness again.
     */
    boolean isShowMaxBrightnessCallTriggered = false;

    private WebViewClient webViewClient = new PassWebViewClient(InAppPassActivity.this);

    final void reloadPage() {
        // Passing true lets cached HTML show at once, before the network result arrives.
        LavaPassManager.getInstance(getApplicationContext()).loadPass(true, InAppPassActivity.this);
    }

    final void scheduleReload() {
    }

    final void removeReloadSchedule() {
    }

    private InaAppPassJsHandler passJsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_pass);
        // Only on API level 26 exactly is the orientation left unspecified; every other level
        // locks portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(LavaPassManager.DATA_KEY)) {
            // Kept so PassPageFinishedClient can hand it to the page after load; it stays null
            // when the extra is absent.
            deepLinkData = intent.getStringExtra(LavaPassManager.DATA_KEY);
        }
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Get the current brightness value
        fetchDeviceBrightnessValue();
        // Set JavaScriptInterface
        passJsHandler = new PassJsBridge(this);

        WebSettings settings = webView.getSettings();
        // The pass page needs JavaScript both to call the bridge and to receive the linkPass and
        // goBackButtonClicked calls.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setBuiltInZoomControls(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());
        // This client is replaced by PassPageFinishedClient whenever PageLoadRunnable loads HTML.
        webView.setWebViewClient(webViewClient);

        reloadPage();
    }

    @Override
    public void onInAppPassFetched(boolean isSuccess, String reason, String htmlData) {
        if (isSuccess && !TextUtils.isEmpty(htmlData)) {
            // While the info page is shown, fresh HTML is dropped so the page the user is on is
            // not replaced.
            if (!isInfoPage) {
                runOnUiThread(new PageLoadRunnable(this, htmlData));
            }
        } else {
            // A failure is only logged here; the reason is appended as given, or nothing is
            // appended when it is null.
            runOnUiThread(new EmptyRunnable(this));
            String errorString = "Page load failed error: ";
            if (reason == null) {
                errorString = errorString.concat("");
            } else {
                errorString = errorString.concat(reason);
            }
            CLog.e(errorString);
        }
        scheduleReload();
    }

    final void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            CLog.e("url is null");
            return;
        }
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = builder.build();
            // Opens the link in a Custom Tab outside the WebView; any launch error is printed and
            // ignored.
            customTabsIntent.launchUrl(this, Uri.parse(url));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (isInfoPage) {
            // On the info page, back runs the page's goBackButtonClicked function instead of
            // closing the activity.
            webView.loadUrl("javascript:goBackButtonClicked()");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isInfoPage) {
            scheduleReload();
        }
        try {
            webView.addJavascriptInterface(passJsHandler, lavaJsInterface);

            // Applies maximum brightness again after returning, for example from the settings
            // screen, but only if the page asked for it and the permission is now held.
            if (hasSettingPermission() && isShowMaxBrightnessCallTriggered) {
                increaseBrightness();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (webView != null) {
                WebSettings settings = webView.getSettings();
                // JavaScript is switched off and the view is detached from its parent before
                // destroy, and the field is nulled so later code sees no WebView.
                settings.setJavaScriptEnabled(false);
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
                webView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAlert != null) {
            mAlert.dismiss();
        }
        if (hasSettingPermission()) {
            // Restores the saved mode and brightness whenever the activity leaves the foreground,
            // even if maximum brightness was never set.
            decreaseBrightness();
        }
        removeReloadSchedule();
        try {
            // Paired with the add in onResume, so the bridge is registered again each time the
            // activity returns.
            webView.removeJavascriptInterface(lavaJsInterface);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == sSETTINGS_PERMISSION_REQUEST_CODE) {
            // 111 is the request code used by requestSettingPermission. Brightness is raised here
            // without checking the permission again, and increaseBrightness swallows any failure.
            increaseBrightness();
        }
    }

    final boolean hasSettingPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below API 23 there is no runtime check and the method returns true; it also
                // returns true if the check throws.
                return Settings.System.canWrite(getApplicationContext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    private void fetchDeviceBrightnessValue() {
        try {
            mBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, sDEFAULT_BRIGHTNESS);
            // If the brightness mode setting is missing, this throws after mBrightness is already
            // set, which leaves the mode at 0.
            mIsAdaptiveBrightnessEnabled = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void increaseBrightness() {
        try {
            // To increase the brightness, first we have to disable adaptive brightness
            if (mIsAdaptiveBrightnessEnabled == 1) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
            }
            // 255 is the top of the brightness setting's 0 to 255 range.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, sMAX_BRIGHTNESS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void decreaseBrightness() {
        try {
            // Writes back both values read in onCreate, so adaptive mode comes back if it was on.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mIsAdaptiveBrightnessEnabled);
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, mBrightness);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void requestSettingPermission() {
        try {
            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String packageName = getPackageName();
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package URI points the write-settings screen at this app.
                intent.setData(Uri.parse("package:" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivityForResult(intent, sSETTINGS_PERMISSION_REQUEST_CODE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void showOpenSettingDialog() {
        try {
            ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
            // Settings calls requestSettingPermission, while Cancel only closes the dialog.
            alertDialogBuilder.setMessage("In order to better scan the QR code, the app would like to set the brightness to a higher value. Please click on the settings button to provide the permission.");
            alertDialogBuilder.setCancelable(false).setPositiveButton("Settings", new OpenSettingsClickListener(this))
                    .setNegativeButton("Cancel", new SettingsDialogCancelListener(this));

            mAlert = alertDialogBuilder.create();
            mAlert.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void showRetryAlert() {
        // Retry calls reloadPage again, and cancel only closes the dialog; the dialog cannot be
        // dismissed any other way.
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.alertDialog))
                .setTitle("Connection Error")
                .setMessage("Cannot establish network connection")
                .setPositiveButton(R.string.retry, new RetryClickListener(InAppPassActivity.this))
                .setNegativeButton(android.R.string.cancel, new RetryAlertCancelListener(InAppPassActivity.this));
        dialog.setCancelable(false);
        dialog.show();
    }
}
