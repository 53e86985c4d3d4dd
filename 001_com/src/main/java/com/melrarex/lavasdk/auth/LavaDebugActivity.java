/*
 * Debug screen that first checks the server connection and only then shows SDK and device state.
 * onCreate sets the layout, wires the close and push-test buttons, and calls testServer with a
 * TestServerResultListener while a progress indicator shows. On a 2xx or 3xx status that listener
 * calls showDebugInfo; otherwise it writes a failure message into the text view. showDebugInfo
 * fills the shared DebugBuilder with ids, tokens, profile and tag caches, accounts, Wi-Fi IP and
 * area permission states, then renders it. The listener classes read and write the package-private
 * fields directly.
 */
package com.melrarex.lavasdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;

import com.melrarex.generalutil.ProgressUtil;
import com.melrarex.generalutil.views.LVTextView;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.R;
import com.melrarex.lavasdk.builder.auth.DebugBuilder;
import com.melrarex.lavasdk.location.LavaLocationManager;
import com.melrarex.lavasdk.model.auth.login.LoggedUser;
import com.melrarex.lavasdk.model.auth.login.User;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.test.PushNotificationTestListener;
import com.melrarex.lavasdk.profile.LavaProfileManager;
import com.melrarex.lavasdk.sp.SPManager;
import com.melrarex.lavasdk.usertags.LavaUserTagsManager;

import java.util.HashMap;
import java.util.Map;

public class LavaDebugActivity extends Activity {

    /**
     * Created in the constructor and reused for every push-test tap through
     * PushTestButtonListener.
     */
    PushNotificationTestListener mPushNotificationTestListener;
    /**
     * TestServerResultListener sets the server flag on this builder before showDebugInfo fills the
     * rest.
     */
    DebugBuilder mDebugBuilder;

    /**
     * Holds either the rendered debug text or the connection failure message.
     */
    LVTextView mTvDebugInfo;

    public LavaDebugActivity() {
        mPushNotificationTestListener = new PushTestResultListener(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lava_debug);
        // API 26 gets an unspecified orientation and every other level portrait; a failure of
        // either request is ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } catch (Throwable t) {
            }
        } else {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Throwable t) {
            }
        }
        // initUi comes before fetchDebugInfo so the text view exists when the result listener
        // writes to it.
        initUi();
        //Get debug info
        fetchDebugInfo();
    }

    private void fetchDebugInfo() {
        // A fresh builder is made on each fetch, so values from an earlier run do not carry over.
        mDebugBuilder = DebugBuilder.getNewInstance();
        ProgressUtil.showProgress(this, getString(R.string.fetching_info));
        // TestServerResultListener cancels the progress shown above when the callback arrives.
        ApiManager.getsInstance(getApplicationContext()).testServer(new TestServerResultListener(this), false, 1);
    }

    private void initUi() {
        findViewById(R.id.ibClose).setOnClickListener(new CloseButtonListener(this));
        findViewById(R.id.btTriggerPushNotification).setOnClickListener(new PushTestButtonListener(this));
        mTvDebugInfo = findViewById(R.id.tvDebugInfo);
    }

    private void setDebugInfo() {
        mTvDebugInfo.setText(mDebugBuilder.build());
    }

    final void showAlert(String message) {
        try {
            TextView messageView = new TextView(this);
            messageView.setText(message);
            messageView.setTextColor(getResources().getColor(R.color.black));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Selectable so the response text can be copied.
            messageView.setTextIsSelectable(true);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, R.style.alertDialog))
                    .setTitle(R.string.response).setView(messageView)
                    .setPositiveButton(R.string.ok, new DialogCancelListener(this));

            // Back and outside touches do not close it; only the OK button does, through
            // DialogCancelListener.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    final void showDebugInfo() {
        //Get user internal id
        mDebugBuilder.setInternalId(LSDK.Auth.getInternalId());
        //Get user external id
        mDebugBuilder.setExternalId(LSDK.Auth.getExternalId());
        //Get SDK version
        mDebugBuilder.setSdkVersion(LSDK.Version.getSdkVersion());
        //Get api server base url
        mDebugBuilder.setServer(ApiManager.getsInstance(getApplication()).getBaseUrl());
        //Set last location
        mDebugBuilder.setUserLastLocation(LavaLocationManager.getInstance().getLastLocationString());
        // Without logged user data the authorization token is left unset on the builder.
        LoggedUser loggedUser = LSDK.Auth.getUserData();
        //Get user authorization token
        if (loggedUser != null) {
            mDebugBuilder.setAuthorizationToken(loggedUser.getToken());
        }

        //Get user type
        User.UserType userType = LSDK.Auth.isNormalUserLoggedIn() ? User.UserType.Regular : User.UserType.Anonymous;
        // Regular when a normal user is logged in, otherwise Anonymous; the builder stores the
        // enum's id.
        mDebugBuilder.setUserType(userType.getId());

        //Get push notification id
        mDebugBuilder.setNotificationToken(SPManager.getInstance(getApplicationContext()).getGCMId());

        //Get Profile data
        mDebugBuilder.setProfileData(LavaProfileManager.getInstance(getApplicationContext()).getCachedProfileData());

        //Get User tags data
        mDebugBuilder.setUserTagsData(LavaUserTagsManager.getInstance(getApplicationContext()).getCachedUserTagsdata());

        //Get accounts
        mDebugBuilder.setAccounts(LavaAuthHelper.getAccounts());

        //Get ip address
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context
                .WIFI_SERVICE);
        // Skipped when the Wi-Fi service is unavailable; the int address from the connection info
        // is formatted as dotted IPv4.
        if (wifiManager != null) {
            String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
            mDebugBuilder.setIpAddress(ipAddress);
        }
        // Only the permissions registered under the area key are checked; with no entry the
        // permission map is not set.
        String[] permissions = LSDK.Permission.keyPermissions.get(LSDK.Permission.Key.AREA);
        if (permissions != null) {
            Map<String, String> permissionMap = new HashMap<>();
            for (String permission : permissions) {
                int status = ActivityCompat.checkSelfPermission(getApplicationContext(), permission);
                String statusValue = getString(R.string.not_granted);
                // Any status other than granted, including denied, shows as not granted.
                if (status == PackageManager.PERMISSION_GRANTED) {
                    statusValue = getString(R.string.granted);
                }
                permissionMap.put(permission, statusValue);
            }
            mDebugBuilder.setPermissionMap(permissionMap);
        }

        // Renders the builder into the text view, replacing any earlier text.
        setDebugInfo();
    }
}
