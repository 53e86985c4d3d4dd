/*
 * Connects page JavaScript callbacks to the activity. Each override logs through the base class,
 * then changes the activity's page state, opens a link, closes the activity or adjusts brightness.
 */
package com.melrarex.lavasdk.pass.ui;

import android.webkit.JavascriptInterface;

import com.melrarex.lavasdk.pass.InaAppPassJsHandler;

class PassJsBridge extends InaAppPassJsHandler {

    final InAppPassActivity activity;

    PassJsBridge(InAppPassActivity activity) {
        this.activity = activity;
    }

    @Override
    @JavascriptInterface
    public void onInAppInfoButtonClick() {
        super.onInAppInfoButtonClick();
        // Marks the info page so that later fetched HTML is not loaded over it and back is passed
        // to the page script.
        activity.isInfoPage = true;
        activity.removeReloadSchedule();
    }

    @Override
    @JavascriptInterface
    public void onInAppGoBackButtonClick() {
        super.onInAppGoBackButtonClick();
        activity.isInfoPage = false;
        activity.scheduleReload();
    }

    @Override
    @JavascriptInterface
    public void onInAppPassCloseButtonClick() {
        super.onInAppPassCloseButtonClick();
        activity.finish();
    }

    @Override
    @JavascriptInterface
    public void onInAppPassLoadUrl(String url) {
        super.onInAppPassLoadUrl(url);
        activity.loadUrl(url);
    }

    @Override
    @JavascriptInterface
    public void onShowMaxBrightness() {
        super.onShowMaxBrightness();

        // Repeated requests do nothing until onShowOriginalBrightness clears the flag. The flag is
        // set even when only the dialog was shown, so onResume raises brightness once the
        // permission is granted.
        if (!activity.isShowMaxBrightnessCallTriggered) {
            // With the write-settings permission the brightness is increased directly,
            // otherwise a dialog leads the user to the settings app
            if (activity.hasSettingPermission()) {
                activity.increaseBrightness();
            } else {
                activity.showOpenSettingDialog();
            }
        }

        activity.isShowMaxBrightnessCallTriggered = true;
    }

    @Override
    @JavascriptInterface
    public void onShowOriginalBrightness() {
        super.onShowOriginalBrightness();
        activity.isShowMaxBrightnessCallTriggered = false;
        // The flag is cleared first so that a later resume does not raise brightness again.
        if (activity.hasSettingPermission()) {
            activity.decreaseBrightness();
        }
    }
}
