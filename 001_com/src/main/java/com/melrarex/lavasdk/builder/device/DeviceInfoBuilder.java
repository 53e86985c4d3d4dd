/*
 * Collects a snapshot of device, app, advertising and notification state once, at construction,
 * and turns it into a JSON object for the SDK. getNewInstanceAndPopulate reads stored values from
 * SPManager and the LSDK facades, plus Android system properties, into fields. An optional
 * setLocation call may then attach a location object before build runs. build writes each string
 * field only when it is non-empty, while the booleans, screen size and user type are always
 * written. Failures in either step are caught and printed, so callers get a partly filled result
 * rather than an exception.
 */
package com.melrarex.lavasdk.builder.device;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.GeneralUtil;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.ad.android.AdvertisingIdClient;
import com.melrarex.lavasdk.builder.GenericJsonBuilder;
import com.melrarex.lavasdk.model.auth.login.User;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.Locale;

import org.json.JSONObject;

public class DeviceInfoBuilder implements GenericJsonBuilder {
    private String notificationToken;
    /**
     * Defaults to true, so it stays true when no saved advertising info exists or the constructor
     * fails before reaching it.
     */
    private boolean advertisingTrackingEnabled = true;
    private String advertisingId;
    private String applicationVersion;
    private String operatingSystemVersion;
    private String deviceModel;
    private String platform;
    private String deviceName;
    private String internalId;
    private String language;
    /**
     * Both dimensions stay 0 when the WindowManager is unavailable, and build still writes them.
     */
    private int screenWidth;
    private int screenHeight;
    private String sdkVersion;
    private JSONObject location;
    private boolean notificationEnabled;
    private boolean isLocationPermissionGranted;

    /**
     * With a null context every field keeps its default. A single try covers all the reads, so an
     * exception at any step leaves the later fields unset while earlier ones keep their values.
     */
    private DeviceInfoBuilder(Context c) {
        if (c == null) return;

        try {
            notificationToken = SPManager.getInstance(c).getGCMId();
            AdvertisingIdClient.AdInfo adInfo = LSDK.Ad.getSavedAdId();
            if (adInfo != null) {
                // The id is kept only when limited ad tracking is off. When tracking is limited,
                // advertisingId is null and build leaves advertising_id out of the JSON.
                advertisingTrackingEnabled = !adInfo.isLimitAdTrackingEnabled();
                if (!advertisingTrackingEnabled){
                    advertisingId = null;
                } else {
                    advertisingId = adInfo.getId();
                }
            } else {
                CLog.e("No saved adIfo");
            }

            applicationVersion = String.valueOf(GeneralUtil.getAppVersion(c));
            operatingSystemVersion = Build.VERSION.RELEASE;
            platform = "android";
            // MANUFACTURER fills deviceModel and MODEL fills deviceName, so those are what the
            // device_model and device_name keys carry.
            deviceModel = Build.MANUFACTURER;
            deviceName = Build.MODEL;
            language = Locale.getDefault().getLanguage();
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display mDisplay = wm.getDefaultDisplay();
                Point displaySize = new Point();
                // getSize fills the Point with the width in x and the height in y.
                mDisplay.getSize(displaySize);
                screenWidth = displaySize.x;
                screenHeight = displaySize.y;
            }
            internalId = LSDK.Auth.getInternalId();
            sdkVersion = LSDK.Version.getSdkVersion();

            // The check goes through the application context rather than the context passed in.
            notificationEnabled = NotificationManagerCompat.from(c.getApplicationContext()).areNotificationsEnabled();
            isLocationPermissionGranted = LSDK.isSdkPermissionsGranted(LSDK.Permission.Key.LOCATION);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static DeviceInfoBuilder getNewInstanceAndPopulate(Context c){
        return new DeviceInfoBuilder(c);
    }

    @Override
    public JSONObject build() {
        // If a put throws, the object is returned with whatever keys were added before the
        // failure.
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(notificationToken)) {
                object.put("notification_token", notificationToken);
            }
            if (!TextUtils.isEmpty(advertisingId)) {
                object.put("advertising_id", advertisingId);
            }
            // Written even when no advertising id is present, so the flag is always sent.
            object.put("advertising_tracking_enabled", advertisingTrackingEnabled);

            if (!TextUtils.isEmpty(applicationVersion)) {
                object.put("application_version", applicationVersion);
            }
            if (!TextUtils.isEmpty(operatingSystemVersion)) {
                object.put("operating_system_version", operatingSystemVersion);
            }
            if (!TextUtils.isEmpty(deviceModel)) {
                object.put("device_model", deviceModel);
            }
            if (!TextUtils.isEmpty(platform)) {
                object.put("platform", platform);
            }
            if (!TextUtils.isEmpty(deviceName)) {
                object.put("device_name", deviceName);
            }
            if (!TextUtils.isEmpty(internalId)) {
                // The internal id is sent under the key user_id.
                object.put("user_id", internalId);
            }
            if (!TextUtils.isEmpty(language)) {
                object.put("language", language);
            }
            // Written even when zero, for example when the display size could not be read.
            object.put("screen_width", screenWidth);
            object.put("screen_height", screenHeight);
            if (!TextUtils.isEmpty(sdkVersion)) {
                object.put("sdk_version", sdkVersion);
            }
            object.put("location_permission", isLocationPermissionGranted);
            object.put("notification_enabled", notificationEnabled);
            // The key name comes from User.UserType.getSelfName(). The value is Regular's id when
            // a normal user is logged in, otherwise Anonymous's id, and it is checked when build
            // runs, not at construction.
            object.put(User.UserType.getSelfName(), (LSDK.Auth.isNormalUserLoggedIn()? User.UserType.Regular:User.UserType.Anonymous).getId());

            // Present only when setLocation was given a non-null object.
            if (location != null){
                object.put("user_location", location);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to build DeviceInfoBuilder");
        }
        return object;
    }

    /**
     * Returns this for chaining, e.g. getNewInstanceAndPopulate(c).setLocation(loc).build().
     */
    public DeviceInfoBuilder setLocation(JSONObject location) {
        this.location = location;
        return this;
    }

    @Override
    public String toString() {
        return "DeviceInfoBuilder{" +
                "notificationToken='" + notificationToken + '\'' +
                ", advertisingTrackingEnabled=" + advertisingTrackingEnabled +
                ", advertisingId='" + advertisingId + '\'' +
                ", applicationVersion='" + applicationVersion + '\'' +
                ", operatingSystemVersion='" + operatingSystemVersion + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", platform='" + platform + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", internalId='" + internalId + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", notification_enabled='" + notificationEnabled + '\'' +
                '}';
    }
}
