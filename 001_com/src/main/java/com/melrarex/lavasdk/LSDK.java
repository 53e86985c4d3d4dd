/*
 * Exposes the SDK through one static entry point: a lazily created singleton holds the application
 * context and a map of session parameters, and nested static classes group the public calls by
 * feature. Nearly every public call first checks that the singleton exists with a non-null
 * context; otherwise it returns early, returns a default, or reports failure to its listener. init
 * must run before anything else, because it stores the context, resets and fills the parameters,
 * then starts lifecycle tracking, location, geofencing, beacons, remote config, notification
 * metadata and the device-info upload. After that, most calls delegate to manager singletons or
 * ApiManager, passing the stored context and reporting results through listener callbacks.
 */
package com.melrarex.lavasdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.zxing.oned.ITFWriter;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.GeneralUtil;
import com.melrarex.lavasdk.ad.android.AdIdManager;
import com.melrarex.lavasdk.ad.android.AdvertisingIdClient;
import com.melrarex.lavasdk.ad.android.AdvertisingIdObserver;
import com.melrarex.lavasdk.analytics.AnalyticsManager;
import com.melrarex.lavasdk.android.ActivityManger;
import com.melrarex.lavasdk.area.LavaAreaManager;
import com.melrarex.lavasdk.auth.LavaAuthHelper;
import com.melrarex.lavasdk.beacon.LavaBeaconManager;
import com.melrarex.lavasdk.builder.area.AreaEnterOrExitBuilder;
import com.melrarex.lavasdk.builder.auth.ChangePasswordBuilder;
import com.melrarex.lavasdk.builder.auth.DeleteBuilder;
import com.melrarex.lavasdk.builder.auth.ForgotPasswordBuilder;
import com.melrarex.lavasdk.builder.auth.LinkAccountBuilder;
import com.melrarex.lavasdk.builder.auth.LoginBuilder;
import com.melrarex.lavasdk.builder.auth.LogoutBuilder;
import com.melrarex.lavasdk.builder.auth.RegisterBuilder;
import com.melrarex.lavasdk.builder.auth.ResendEmailBuilder;
import com.melrarex.lavasdk.builder.auth.ResendOtpBuilder;
import com.melrarex.lavasdk.builder.auth.ResetPasswordUsingOtpBuilder;
import com.melrarex.lavasdk.builder.auth.ValidateAccountBuilder;
import com.melrarex.lavasdk.builder.auth.VerificationStatusBuilder;
import com.melrarex.lavasdk.builder.auth.VerifyOtpBuilder;
import com.melrarex.lavasdk.builder.beacon.BeaconEnterOrExitBuilder;
import com.melrarex.lavasdk.builder.content.RequestContentBuilder;
import com.melrarex.lavasdk.builder.device.DeviceInfoBuilder;
import com.melrarex.lavasdk.builder.notification.PushNotificationTestBuilder;
import com.melrarex.lavasdk.builder.region.RegionStatusChangeBuilder;
import com.melrarex.lavasdk.config.AppConfigManager;
import com.melrarex.lavasdk.config.SdkConfigManager;
import com.melrarex.lavasdk.constant.LavaConstants;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.contentrequest.ContentRequestManager;
import com.melrarex.lavasdk.contentrequest.RequestContentUiListener;
import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.gcm.GCMUtil;
import com.melrarex.lavasdk.gcm.notification.DynamicNotificationManager;
import com.melrarex.lavasdk.gcm.notification.LavaGCMBroadcastReceiver;
import com.melrarex.lavasdk.gcm.notification.NotificationDecoration;
import com.melrarex.lavasdk.geofencing.GeoFenceManager;
import com.melrarex.lavasdk.geofencing.GeoFenceModel;
import com.melrarex.lavasdk.geofencing.RegionDistanceAsyncTask;
import com.melrarex.lavasdk.geofencing.RegionDistanceListenre;
import com.melrarex.lavasdk.inboxmessage.LavaInboxMessageManager;
import com.melrarex.lavasdk.location.LavaLocationManager;
import com.melrarex.lavasdk.manager.LavaApiExecuteManager;
import com.melrarex.lavasdk.model.auth.login.LoggedUser;
import com.melrarex.lavasdk.model.auth.login.UserCredentialModel;
import com.melrarex.lavasdk.model.profile.ProfileData;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.area.AreaEnterOrExitListener;
import com.melrarex.lavasdk.network.observer.auth.ChangePasswordListener;
import com.melrarex.lavasdk.network.observer.auth.CodeListener;
import com.melrarex.lavasdk.network.observer.auth.DeleteAccountListener;
import com.melrarex.lavasdk.network.observer.auth.ForgotPasswordListener;
import com.melrarex.lavasdk.network.observer.auth.LinkAccountListener;
import com.melrarex.lavasdk.network.observer.auth.LoginContinueListener;
import com.melrarex.lavasdk.network.observer.auth.LoginListener;
import com.melrarex.lavasdk.network.observer.auth.LogoutListener;
import com.melrarex.lavasdk.network.observer.auth.RegisterListener;
import com.melrarex.lavasdk.network.observer.auth.ResendEmailVerificationListener;
import com.melrarex.lavasdk.network.observer.auth.ResendOtpListener;
import com.melrarex.lavasdk.network.observer.auth.ResetPasswordOtpListener;
import com.melrarex.lavasdk.network.observer.auth.UserCodeListener;
import com.melrarex.lavasdk.network.observer.auth.ValidateAccountListener;
import com.melrarex.lavasdk.network.observer.auth.VerificationStatusListener;
import com.melrarex.lavasdk.network.observer.auth.VerifyOptListener;
import com.melrarex.lavasdk.network.observer.content.ContentRequestListener;
import com.melrarex.lavasdk.network.observer.dynamicnotification.DynamicNotificationMetaDataFetchListener;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageListener;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageUpdateListener;
import com.melrarex.lavasdk.network.observer.profile.ProfileListener;
import com.melrarex.lavasdk.network.observer.profile.UploadProfileImageListener;
import com.melrarex.lavasdk.network.observer.test.PushNotificationTestListener;
import com.melrarex.lavasdk.network.observer.usertags.TagsByScopeListener;
import com.melrarex.lavasdk.network.observer.usertags.UserTagsListener;
import com.melrarex.lavasdk.network.responsehandler.auth.LoginResponseHandler;
import com.melrarex.lavasdk.pass.LavaPassManager;
import com.melrarex.lavasdk.profile.LavaProfileManager;
import com.melrarex.lavasdk.social.fb.FacebookLoginObserver;
import com.melrarex.lavasdk.social.fb.SocialManager;
import com.melrarex.lavasdk.sp.SPManager;
import com.melrarex.lavasdk.usertags.LavaUserTagsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in the single instance below; the nested classes hold no instance fields of
 * their own and reach that state only through sInstance after isInitialized has passed.
 */
public class LSDK {

    private static final long DELAYED_INIT_IN_MILLIS = 300L;

    /**
     * Package-visible singleton, null until init runs. Every guard in this class reads it through
     * isInitialized, so while it is null each public call turns into a no-op, a default result or
     * a failure callback.
     */
    static LSDK sInstance;

    /**
     * Holds the application context taken in init rather than an Activity, so keeping it in a
     * static singleton does not tie it to one screen. The guard treats a null value here the same
     * as having no instance.
     */
    private Context mContext;
    /**
     * Session-wide parameters. init replaces this map with a new empty one on every call, so
     * parameters added before a repeated init are dropped; addParams merges into it afterwards.
     */
    private HashMap<String, String> mParams;
    /**
     * Set only through DeepLink.registerDeepLinkReceiver and null until then. Because a repeated
     * init reuses the existing instance, a registered class survives later init calls.
     */
    private Class deepLinkReceiverClass = null;

    /**
     * Private, so the only way to obtain an instance is through init, which creates it at most
     * once per process.
     */
    private LSDK(Context context) {
        setContext(context);
    }

    /**
     * Add static params to whole session
     *
     * @param params
     */
    public static void addParams(HashMap<String, String> params) {

        // Before init there is no map to merge into, so the call is dropped; isInitialized has
        // already logged the reason. A null params map is also ignored below without any log.
        if (!isInitialized()) {
            return;
        }

        if (params != null) {
            // putAll overwrites existing keys, so a later call with the same key wins: adding a
            // key with "3" and then the same key with "5" leaves "5".
            sInstance.getParams().putAll(params);

            // The merged map is re-read after every merge so that values the SDK acts on at once,
            // here the analytics session timeout, take effect without another init.
            persistRequiredTopLevelParams();
        }
    }

    /**
     * Get all the all params and static params added to sdk
     *
     * @return
     */
    public static HashMap<String, String> getAllParams() {

        if (!isInitialized()) {
            // Returns the shared empty map from GeneralUtil rather than null, so callers such as
            // persistRequiredTopLevelParams can call get on the result without a null check.
            return GeneralUtil.EMPTY_HASHMAP;
        }

        // Returns the live map, not a copy, so changes a caller makes to the returned map land
        // directly in the session parameters.
        return sInstance.getParams();
    }

    /**
     * Initialize the SDK
     *
     * @param application
     * @param params
     */
    public static synchronized void init(Application application, HashMap<String, String> params) {

        // The whole body sits in a catch-all, so a failure in any module setup is printed and
        // logged as critical instead of propagating to the caller.
        try {

            // Without an application there is no context, and every later guard would fail, so
            // init stops here after a critical log.
            if (application == null) {
                CLog.critical("Application reference is null");
                return;
            }

            // Only the first init creates the singleton. Later calls keep the first context and
            // the registered deep-link class, but still reset the parameters and rerun module
            // setup.
            if (sInstance == null) {
                sInstance = new LSDK(application.getApplicationContext());
            }

            // The map must exist before addParams runs, because addParams writes into getParams();
            // assigning a new one here also discards any parameters from an earlier init.
            sInstance.mParams = new HashMap<>();
            // isInitialized passes at this point because the instance now has a context, so
            // params, if non-null, are merged and the session timeout is applied before any module
            // starts.
            addParams(params);
            // Modules start only after the params are merged, so a session timeout passed to init
            // is already saved when analytics and the device call run.
            sInstance.initializeSdkModules(application);
        } catch (Throwable t) {
            t.printStackTrace();
            CLog.critical("Lava SDK initialization failed : " + t.getMessage());
        }
    }

    /**
     * Starts the modules in a fixed order: lifecycle tracking is set up on the Application first;
     * location is set up and refreshed before geofencing and beacons; the three server calls for
     * app config, notification metadata and device details come last. Every step reads the
     * singleton, which init has already set.
     */
    private void initializeSdkModules(Application application) {

        ActivityManger.getInstnace().setUp(application);

        Area.isEnabled();

        LavaLocation.setUp(mContext);

        // Asks for a fresh location right after setup; the returned Location is discarded here.
        LavaLocation.refreshLocation();

        GeoFenceManager.getInstance().setUp(mContext);

        Beacon.setUp(mContext);

        AppConfig.requestAppConfigFromServer(mContext);

        // Null deep link and listener: at startup the metadata is only fetched, subject to the
        // time gate in requestDynamicNotificationMetadata, with nobody waiting on the result.
        Notification.requestDynamicNotificationMetadata(mContext, null, null);

        // Starts the device-info chain, which may first refresh the ad id and log in anonymously
        // before the upload happens; see Device.sendDetailsToServer.
        Device.sendDetailsToServer();

        // VolleyLog.DEBUG is a static flag, so turning it off here affects every Volley request in
        // the process, not only the SDK's own.
        VolleyLog.DEBUG = false;
    }

    /**
     * Shared guard for almost every public call. It both checks and logs, so each failed guard
     * writes a critical log line even when the caller handles the false result quietly.
     */
    private static boolean isInitialized() {
        // A non-null instance with a null context also counts as uninitialized. init always sets a
        // context, but setContext is public and can clear it later.
        if (sInstance == null || sInstance.getContext() == null) {
            CLog.critical("SDK not initialized");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reports whether every Android permission mapped to the key is granted. Returns false before
     * init and also when the location manager throws, so false does not always mean a permission
     * is missing.
     */
    public static boolean isSdkPermissionsGranted(Permission.Key key) {

        if (!isInitialized()) {
            return false;
        }

        try {

            List<String> missingPermissions = LavaLocationManager.getInstance().constructMissingPermissions(key);

            // The location manager builds the list of permissions still missing for the key; an
            // empty list means nothing is missing and gives true, any entry gives false.
            if (missingPermissions.size() == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

        return false;
    }

    /**
     * Handle activity result
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        intent
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (!isInitialized()) {
            return;
        }

        // Facebook login request code
        if (requestCode == 15) {
            // Only results carrying this request code are routed to SocialManager, which is
            // obtained with the stored application context; every other request code is ignored
            // here.
            SocialManager.getInstance(sInstance.getContext()).onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * call on activity oncreate
     *
     * @param activity
     */
    public static void onCreate(Activity activity) {

        // Meant for each Activity's onCreate. There is no init guard here: LavaLocation.onCreate
        // checks on its own, Region.onCreate calls GeoFenceManager without a check, and any
        // throwable from either is printed and swallowed.
        try {
            LavaLocation.onCreate(activity);
            Region.onCreate();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Handle Request permissions callback
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestSdkPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (!isInitialized()) {
            return;
        }

        // Only results carrying the SDK's own request code are handled; results for the host app's
        // own permission requests pass through untouched.
        if (requestCode == Permission.PermissionRequestCode.LSDK_PERMISSIONS_REQUEST_CODE) {

            try {
                // Location handles the result first, then beacons, and only then is the device
                // info resent, so the upload runs after both managers have processed the new
                // permission state.
                LavaLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
                Beacon.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // Re-sending here lets a newly granted location permission reach the server in the
                // next device-info call; sendDetailsToServer logs when location permissions are
                // still missing.
                Device.sendDetailsToServer();
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * call on activity onStart
     */
    public static void onStart() {

        // Meant to pair with each Activity's onStart; it uses the same order and the same error
        // swallowing as onCreate, location first and regions second.
        try {
            LavaLocation.onStart();
            Region.onStart();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * call on activity onStop
     */
    public static void onStop() {

        // Counterpart of onStart for each Activity's onStop; any throwable is printed and
        // swallowed so the host Activity keeps running.
        try {
            LavaLocation.onStop();
            Region.onStop();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Applies the parameters that need immediate effect rather than just being stored; of the
     * merged parameters, only the analytics session timeout is acted on here.
     */
    @SuppressWarnings("SameParameterValue")
    private static void persistRequiredTopLevelParams() {

        try {

            // getAllParams returns the shared empty map before init, so the lookup below simply
            // finds nothing in that case.
            HashMap<String, String> params = getAllParams();

            // Session timeout
            String sessionTimeoutFromParams = params.get(LavaConstants.Analytics.SESSION_TIMOUT);

            // Null and empty values are skipped, so a missing key leaves the saved timeout
            // unchanged.
            if (!TextUtils.isEmpty(sessionTimeoutFromParams)) {

                try {
                    // The value must be a plain decimal long: "10" saves 10, while "10s" or "1.5"
                    // throw NumberFormatException, which is logged and leaves the saved timeout as
                    // it was.
                    long timout = Long.parseLong(sessionTimeoutFromParams);
                    Analytics.setSessionContinueTimeout(timout);
                } catch (NumberFormatException e) {
                    CLog.e("Unable to parse " + sessionTimeoutFromParams + " as long");
                    e.printStackTrace();
                }
            }

        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Request permission from user
     *
     * @param activity
     * @param key
     * @param listener
     */
    public static void requestSdkPermission(Activity activity, Permission.Key key, Permission.PermissionStatusListener listener) {

        if (!isInitialized()) {
            return;
        }

        // A null activity is dropped silently with no listener callback, because the permission
        // request is made against the Activity.
        if (activity == null) {
            return;
        }

        try {
            // The listener is handed to the location manager together with the key; if the request
            // throws, the error is only printed here.
            LavaLocationManager.getInstance().requestPermission(activity, key, listener);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    // Setters and Getters

    public Context getContext() {
        return mContext;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    /**
     * Public, so any caller can replace or clear the context; a null context makes isInitialized
     * fail for every later call.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }


    /**
     * Device related functions
     */
    public static class Device {

        /**
         * Add Device info to param json object
         *
         * @param parentJsonObject
         * @return
         */
        public static JSONObject addDeviceInfoToObject(JSONObject parentJsonObject) {

            // Before init the object comes back untouched, so callers always get their own object
            // returned.
            if (!isInitialized()) {
                return parentJsonObject;
            }

            CLog.d("devInfo DeviceInfoBuilder ");

            try {

                // Stores a freshly populated DeviceInfoBuilder result under "device_info",
                // replacing any value already under that key; a JSONException leaves the object
                // without it.
                parentJsonObject.put("device_info", DeviceInfoBuilder.getNewInstanceAndPopulate(sInstance.getContext()).build());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return parentJsonObject;
        }

        /**
         * Send user device detail to Server
         */
        public static void sendDetailsToServer() {

            if (!isInitialized()) {
                return;
            }

            CLog.d("devInfo sendDetailsToServer step1");

            // Log if location permissions are missing
            if (LavaLocationManager.getInstance().constructMissingLocationPermissions().size() > 0) {
                CLog.e("Location permissions not provided, Location details are not send to server");
            }

            // Saved ids
            String gcmId = SPManager.getInstance(sInstance.getContext()).getGCMId();
            // Both ids are read from local storage. A missing GCM token, or an ad id that is null
            // or has an empty id, sends the flow through an ad-id refresh first.
            AdvertisingIdClient.AdInfo adId = Ad.getSavedAdId();

            // Unwraps the id string; a null AdInfo becomes a null id, which TextUtils.isEmpty
            // below treats as missing.
            String formattedAdId = adId != null ? adId.getId() : null;

            // If GCM id or ad id not saved update them
            if (TextUtils.isEmpty(gcmId) || TextUtils.isEmpty(formattedAdId)) {
                // Starts an ad-id refresh through AdIdManager with VerificationAdIdObserver as the
                // receiver; this path does not call the upload itself, so what happens next is up
                // to that observer.
                Ad.refreshAdId(new VerificationAdIdObserver());
            } else {
                // Both ids are already stored, so the refresh is skipped and the flow goes
                // straight to the login check.
                sendDetailsToServerAfterVerification();
            }
        }

        /**
         * If needed login anonymously and send device info to server
         */
        synchronized public static void sendDetailsToServerAfterVerification() {

            CLog.d("devInfo sendDetailsToServerAfterVerification step2");

            // The method is synchronized on the Device class, so concurrent callers pass this
            // check and the internal-id check one at a time.
            if (!isInitialized()) {
                return;
            }

            // Without an internal id there is no user to attach the device record to, so an
            // anonymous login is started instead and this call ends; SdkInitCheckListener receives
            // the login result.
            if (TextUtils.isEmpty(Auth.getInternalId())) {
                Auth.blindLoginAnonymous(new SdkInitCheckListener());
                return;
            }

            sendDetailsToServerApiCall();
        }

        /**
         * Make api call to send details to server
         */
        public static void sendDetailsToServerApiCall() {

            if (!isInitialized()) {
                return;
            }

            // Don't proceed if internal id is empty
            if (TextUtils.isEmpty(Auth.getInternalId())) {
                CLog.e("Device info call failed - internal id is empty ");
                return;
            }


            // The builder is populated once, and its build() result is used twice below: once as
            // the string compared against the last sent body and once as the request payload.
            DeviceInfoBuilder deviceInfoBuilder = DeviceInfoBuilder.getNewInstanceAndPopulate(sInstance.getContext());

            CLog.d("devInfo sendDetailsToServerApiCall step3");

            // Check for time and body change
            if (LavaApiExecuteManager.getInstance().canMakeApiCallWIthTime(sInstance.getContext(), LavaApiExecuteManager.ApiKey.DEVICE_INFO_TIME) ||
                LavaApiExecuteManager.getInstance().canMakeApiCallWIthRequestBody(sInstance.getContext(), LavaApiExecuteManager.ApiKey.DEVICE_INFO_BODY, deviceInfoBuilder.build().toString())) {
                // No listener is passed, so the result is handled entirely inside ApiManager.
                ApiManager.getsInstance(sInstance.getContext()).deviceInfo(deviceInfoBuilder.build(), false, 2);
            }
        }
    }

    /**
     * Authentication related functions
     */
    public static class Auth {

        /**
         * Verify the account if needed and Link Account
         *
         * @param systemName
         * @param userId
         * @param linkAccountListener
         */
        public static void addId(String systemName, String userId, LinkAccountListener linkAccountListener) {

            if (!isInitialized()) {
                return;
            }

            // Both values are required; an empty or null one is logged, reported to the listener
            // with code -1, and no request is sent.
            if (TextUtils.isEmpty(systemName) || TextUtils.isEmpty(userId)) {
                CLog.e("systemName or userId is null or empty");

                if (linkAccountListener != null) {
                    linkAccountListener.onLink(false, -1, "systemName or userId is null or empty");
                }
                return;
            }

            // The link request is built now but sent later: the domain is fixed to "MOBILE", the
            // user id becomes the external id and the system name becomes the external system.
            LinkAccountBuilder linkAccountBuilder = Auth.getLinkAcoountBuilder().setExternalId(userId).setDomain("MOBILE").setExternalSystem(systemName);

            // Account validation is requested before any link call; LinkAccountValidator receives
            // its result together with the prepared builder and the caller's listener.
            Auth.validateAccount(userId, new LinkAccountValidator(linkAccountBuilder, linkAccountListener));
        }

        /**
         * Do anonymous blind login
         */
        synchronized public static void blindLoginAnonymous(LoginListener loginListener) {

            // Synchronized on the Auth class, the same lock getUserData holds. The login itself is
            // not sent here: the ad id is refreshed first, and AnonymousLoginAdIdObserver, holding
            // the caller's listener, receives the refreshed id.
            if (!isInitialized()) {
                return;
            }

            // Refresh Ad id
            Ad.refreshAdId(new AnonymousLoginAdIdObserver(loginListener));
        }

        /**
         * Change Password
         *
         * @param changePasswordBuilder
         * @param changePasswordListener
         */
        public static void changePassword(JSONObject changePasswordBuilder, ChangePasswordListener changePasswordListener) {

            if (!isInitialized()) {
                return;
            }

            // The caller's JSON is passed straight to ApiManager without checks; before init the
            // guard above returns silently, so the listener is never called in that case.
            ApiManager.getsInstance(sInstance.getContext()).changePassword(changePasswordBuilder, changePasswordListener, false, 2);
        }

        /**
         * Complete the login
         *
         * @param loginBuilder
         * @param adId
         * @param loginListener
         */
        public static void continueLogin(JSONObject loginBuilder, String adId, LoginContinueListener loginListener) {

            if (!isInitialized()) {
                return;
            }

            // adId travels unchanged to ApiManager.continueLogin; handleUserAlreadyLoggedIn passes
            // the saved login token in this slot.
            ApiManager.getsInstance(sInstance.getContext()).continueLogin(loginBuilder, adId, loginListener, false, 2);
        }

        /**
         * Delete Account
         *
         * @param verifyOtpBuilder
         * @param deleteAccountListener
         */
        public static void deleteAccount(JSONObject verifyOtpBuilder, DeleteAccountListener deleteAccountListener) {

            if (!isInitialized()) {
                return;
            }

            ApiManager.getsInstance(sInstance.getContext()).deleteAccount(verifyOtpBuilder, deleteAccountListener, false, 2);
        }

        /**
         * Forgot Password
         *
         * @param forgotPasswordBuilder
         * @param forgotPasswordListener
         */
        public static void forgotPassword(JSONObject forgotPasswordBuilder, ForgotPasswordListener forgotPasswordListener) {

            if (!isInitialized()) {
                return;
            }

            ApiManager.getsInstance(sInstance.getContext()).forgotPassword(forgotPasswordBuilder, forgotPasswordListener, false, 2);
        }

        public static ChangePasswordBuilder getChangePasswordBuilder() {
            return ChangePasswordBuilder.getNewInstance();
        }

        /**
         * Produces a barcode for the current user: the user's hash code is looked up first, from
         * saved user data or from the server, and UserCodeBarcodeListener receives it together
         * with the writer, the requested width and height and codeListener. There is no init guard
         * here; getHashCode reports "SDK not initialized" to the wrapping listener.
         */
        public static void getCode(CodeFormat codeFormat, int width, int height, CodeListener codeListener) {

            try {

                ITFWriter writer = null;
                UserCodeListener userCodeListener = null;

                // A null codeFormat makes this switch throw NullPointerException, which the catch
                // below turns into an onCodeFetched failure callback.
                switch (codeFormat) {

                    case ITF_14:
                        writer = new ITFWriter();
                        userCodeListener = new UserCodeBarcodeListener(writer, width, height, codeListener);
                        LSDK.Auth.getHashCode(userCodeListener);
                        break;

                    default:
                }

            } catch (Throwable t) {
                t.printStackTrace();
                CLog.e("getCode() is failed ");

                if (codeListener != null) {
                    // The failure message is passed as the first argument with a null code, so
                    // callers can tell failure apart by the null second argument.
                    codeListener.onCodeFetched("getCode() is failed ", null);
                }
            }

        }

        /**
         * Only one format exists, so every non-null call takes the ITF_14 branch above.
         */
        public static enum CodeFormat {
            ITF_14
        }

        /**
         * Get debug info for QA/DEV
         *
         * @return
         */
        public static Map<String, String> getDebugInfo() {

            // Returns null rather than an empty map before init, unlike getAllParams.
            if (!isInitialized()) {
                CLog.e("getDebugInfo failed - SDK not initialized");
                return null;
            }

            return LavaAuthHelper.getDebugInfo(sInstance.getContext());
        }

        public static DeleteBuilder getDeleteBuilder() {
            return DeleteBuilder.getNewInstance();
        }

        public static String getExternalId() {

            try {

                // Each link of the chain is null-checked, and an empty external id is treated like
                // a missing one, so callers get either a non-empty string or null. getUserData is
                // called again at each step, and each call reads the saved user afresh.
                if (getUserData() != null && getUserData().getUser() != null && !TextUtils.isEmpty(getUserData().getUser().getExternalId())) {
                    return getUserData().getUser().getExternalId();
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }

            return null;
        }

        public static ForgotPasswordBuilder getForgotPasswordBuilder() {
            return ForgotPasswordBuilder.getNewInstance();
        }

        /**
         * Call to fetch User Hash code from Server
         *
         * @param userCodeListener
         */
        private static void getHashCode(UserCodeListener userCodeListener) {

            if (!isInitialized()) {
                // Unlike most guards in this class, this one reports the failure to the listener,
                // with a null code.
                if (userCodeListener != null) {
                    userCodeListener.onUserCode(false, "SDK not initialized", null);
                }
                return;
            }

            try {

                // Use saved hash code if present
                if (getUserData() != null && getUserData().getUser() != null && getUserData().getUser().getHashCode() != null) {

                    if (userCodeListener != null) {
                        // A saved hash code is returned at once as a success, so no request is
                        // made once the saved user data already carries one.
                        userCodeListener.onUserCode(true, "success", getUserData().getUser().getHashCode());
                    }

                } else {
                    // Otherwise the code is fetched from the server for the current internal id;
                    // if no user is saved, that id is null and is passed on as it is.
                    ApiManager.getsInstance(sInstance.getContext()).getUserCode(Auth.getInternalId(), userCodeListener, false, 1);
                }

            } catch (Throwable t) {
                t.printStackTrace();

                if (userCodeListener != null) {
                    userCodeListener.onUserCode(false, "getHashCode Failed", null);
                }
            }
        }


        public static String getInternalId() {

            try {

                // Same checks as getExternalId: a missing user or an empty internal id both give
                // null, and any throwable while reading also ends in null.
                if (getUserData() != null && getUserData().getUser() != null && !TextUtils.isEmpty(getUserData().getUser().getInternalId())) {
                    return getUserData().getUser().getInternalId();
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }

            return null;
        }

        public static LinkAccountBuilder getLinkAcoountBuilder() {
            return LinkAccountBuilder.getNewInstance();
        }

        /**
         * Empty login builder
         * External id, password and external system can be added to builder later
         *
         * @return
         */
        public static LoginBuilder getLoginBuilder() {
            return LoginBuilder.getNewInstance();
        }

        public static LogoutBuilder getLogoutBuilder() {
            return LogoutBuilder.getNewInstance();
        }

        public static RegisterBuilder getRegisterBuilder() {
            return RegisterBuilder.getNewInstance();
        }

        public static ResendEmailBuilder getResendEmailBuilder() {
            return ResendEmailBuilder.getNewInstance();
        }

        public static ResendOtpBuilder getResendOtpBuilder() {
            return ResendOtpBuilder.getNewInstance();
        }

        public static ResetPasswordUsingOtpBuilder getResetPasswordUsingOtpBuilder() {
            return ResetPasswordUsingOtpBuilder.getNewInstance();
        }

        /**
         * User Data
         * Works if user login data is saved
         *
         * @return
         */
        synchronized public static LoggedUser getUserData() {

            if (!isInitialized()) {
                return null;
            }

            // Reads the saved login from SPManager on every call; nothing is cached in this class,
            // so results reflect the latest stored user. Synchronized on the Auth class, the same
            // lock blindLoginAnonymous holds.
            return SPManager.getInstance(sInstance.getContext()).getUser();
        }

        /**
         * Validate Account Builder object
         *
         * @return
         */
        public static ValidateAccountBuilder getValidateAccountBuilder() {
            return ValidateAccountBuilder.getNewInstance();
        }

        /**
         * Get Verification status builder
         *
         * @return
         */
        public static VerificationStatusBuilder getVerificationStatusBuilder() {
            return VerificationStatusBuilder.getNewInstance();
        }

        public static VerifyOtpBuilder getVerifyOtpBuilder() {
            return VerifyOtpBuilder.getNewInstance();
        }

        /**
         * Completes the login for a user from an already logged in response
         *
         * @param responseString
         * @param listener
         */
        public static void handleUserAlreadyLoggedIn(String responseString, LoginListener listener) {

            try {
                // The response must yield a user with a non-empty external id and a non-empty
                // token; anything less, or any exception while parsing, is reported through
                // onLogin as the UNKNOWN server error.
                LoggedUser loggedUser = LoginResponseHandler.parseLoggedinUser(responseString);

                if (loggedUser != null && loggedUser.getUser() != null && !TextUtils.isEmpty(loggedUser.getUser().getExternalId()) && !TextUtils.isEmpty(loggedUser.getToken())) {

                    // Only the external id goes into the new login body; the token is passed
                    // separately in the adId argument of continueLogin, and the caller's
                    // LoginListener is wrapped in LoginContinueAdapter because continueLogin
                    // expects a LoginContinueListener.
                    LoginBuilder loginBuilder = (LoginBuilder) Auth.getLoginBuilder().setExternalId(loggedUser.getUser().getExternalId());

                    // Make login continue
                    Auth.continueLogin(loginBuilder.build(), loggedUser.getToken(), new LoginContinueAdapter(listener));
                } else {
                    if (listener != null) {
                        listener.onLogin(false, NetworkConstants.ServerErrorCodes.UNKNOWN.getId(), NetworkConstants.ServerErrorCodes.UNKNOWN.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (listener != null) {
                    listener.onLogin(false, NetworkConstants.ServerErrorCodes.UNKNOWN.getId(), NetworkConstants.ServerErrorCodes.UNKNOWN.getMessage());
                }
            }

        }

        /**
         * Check if Anonymous user is logged in
         *
         * @return
         */
        public static boolean isAnnonymousUserLoggedIn() {

            if (!isInitialized()) {
                return false;
            }

            // Any saved user with a non-empty internal id counts, so a normally logged-in user who
            // also has an internal id makes this true as well.
            return !TextUtils.isEmpty(getInternalId());
        }

        public static boolean isAnyUserLoggedIn() {

            if (!isInitialized()) {
                return false;
            }

            // Normal login means a saved token and anonymous login means a saved internal id;
            // either one is enough for true.
            return isNormalUserLoggedIn() || isAnnonymousUserLoggedIn();
        }

        /**
         * Check if normal user is logged in
         *
         * @return
         */
        public static boolean isNormalUserLoggedIn() {

            if (!isInitialized()) {
                return false;
            }

            return isUserTokenPresent();
        }

        /**
         * Check if user token is present
         *
         * @return
         */
        public static boolean isUserTokenPresent() {

            if (!isInitialized()) {
                return false;
            }

            // A token is only considered when the saved data also has a user object; a saved token
            // without a user gives false.
            if (getUserData() != null && getUserData().getUser() != null) {
                return !TextUtils.isEmpty(getUserData().getToken());
            } else {
                return false;
            }
        }

        public static void linkAccount(LinkAccountBuilder linkAccountBuilder, LinkAccountListener linkAccountListener) {

            if (!isInitialized()) {
                return;
            }

            // Unlike the JSON-based calls, this passes the builder object itself to ApiManager.
            ApiManager.getsInstance(sInstance.getContext()).linkAccount(linkAccountBuilder, linkAccountListener, false, 2);
        }

        /**
         * Logout user
         * In this case don't send logout notification to server and delete local data for logged in user
         * Send anonymous login
         */
        public static void localLogout() {

            if (!isInitialized()) {
                return;
            }

            // All six deletions share one try, so a throw from any step skips the steps after it,
            // yet the anonymous login below still runs.
            try {
                // Just delete local data
                SPManager.getInstance(sInstance.getContext()).deleteUser();
                SPManager.getInstance(sInstance.getContext()).deletePassHtml();
                LavaProfileManager.getInstance(sInstance.getContext()).deleteProfileData();
                SPManager.getInstance(sInstance.getContext()).deleteNotifications();
                MySQLiteHelper.getInstance(sInstance.getContext()).dropTablesOnLogout();
                SPManager.getInstance(sInstance.getContext()).deletUserCred();
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }

            // A new anonymous login starts right after clearing, whether or not the clearing
            // succeeded; SdkInitLoginListener receives the result.
            Auth.blindLoginAnonymous(new SdkInitLoginListener());
        }

        public static void login(LoginBuilder loginBuilder, LoginListener listener) {

            if (!isInitialized()) {
                return;
            }

            // Save current creds for subsequent login by default
            Auth.login(loginBuilder, true, listener);
        }

        public static void login(LoginBuilder loginBuilder, boolean saveCred, LoginListener listener) {

            if (!isInitialized()) {
                return;
            }

            // Without saving, any credentials saved earlier are deleted, so loginWithThirdParty
            // cannot match them later, and the caller's listener is passed unwrapped.
            if (!saveCred) {
                // Delete saved creds
                SPManager.getInstance(sInstance.getContext()).deletUserCred();
                ApiManager.getsInstance(sInstance.getContext()).login(loginBuilder, listener, false, 1);
            } else {

                UserCredentialModel userCredentialModel = null;

                if (loginBuilder != null) {
                    userCredentialModel = new UserCredentialModel();
                    // The credentials are copied field by field from the builder: domain, external
                    // system, password, external id and the third-party flag.
                    userCredentialModel.setDomain(loginBuilder.getDomain()).setExternalSystem(loginBuilder.getExternalSystem())
                            .setPassword(loginBuilder.getPassword()).setExternalId(loginBuilder.getExternalId())
                            .setThirdPartyLogin(loginBuilder.isThirdPartyLogin());
                }

                // A null builder leaves nothing to save, so credentials from an earlier login are
                // deleted instead of being kept.
                if (userCredentialModel != null) {

                    Gson gson = new Gson();
                    // Stored as a Gson JSON string; loginWithThirdParty reads it back with Gson
                    // into the same UserCredentialModel type.
                    String jsonString = gson.toJson(userCredentialModel);
                    SPManager.getInstance(sInstance.getContext()).saveUserCredential(jsonString);
                } else {
                    SPManager.getInstance(sInstance.getContext()).deletUserCred();
                }

                // Only the saving path wraps the listener in AlreadyLoggedInLoginListener; the
                // non-saving path above passes it unwrapped.
                ApiManager.getsInstance(sInstance.getContext()).login(loginBuilder, new AlreadyLoggedInLoginListener(listener), false, 1);
            }
        }

        public static void loginAnonymous(LoginBuilder loginBuilder, LoginListener listener) {

            if (!isInitialized()) {
                return;
            }

            ApiManager.getsInstance(sInstance.getContext()).loginAnonymous(loginBuilder, listener, false, 2);
        }

        public static void loginFb(Activity activity, LoginListener loginListener) {

            if (!isInitialized()) {
                return;
            }

            // Save current creds for subsequent login by default
            loginFb(activity, true, loginListener);
        }

        public static void loginFb(Activity activity, boolean saveCred, LoginListener loginListener) {

            if (!isInitialized()) {
                return;
            }

            // Both are required, because the login needs an Activity and reports only through the
            // listener; nulls are logged and dropped without a callback.
            if (activity == null || loginListener == null) {
                CLog.e("Context or listener null");
                return;
            }

            // saveCred and the listener are handed to FacebookLoginHandler, which observes the
            // social login started through Social.facebookLogin.
            Social.facebookLogin(activity, new FacebookLoginHandler(loginListener, saveCred));
        }

        /**
         * Login user with any third party system name
         *
         * @param systemName
         * @param externalId
         * @param loginBuilderListener
         */
        public static void loginWithThirdParty(String systemName, String externalId, LoginListener loginBuilderListener) {

            if (!isInitialized()) {
                return;
            }

            // If same user already logged in just return the saved user
            if (isNormalUserLoggedIn() && !TextUtils.isEmpty(externalId) && !TextUtils.isEmpty(systemName)) {
                // The shortcut applies only when a token is saved and both arguments are
                // non-empty. The saved credentials must then match both the external id and the
                // system name, ignoring case, so "ABC" matches "abc".
                String jsonString = SPManager.getInstance(sInstance.getContext()).getSavedCred();

                if (!TextUtils.isEmpty(jsonString)) {
                    // fromJson can return null, for example for an empty string, hence the null
                    // check before the fields are compared.
                    UserCredentialModel userCredentialModel = new Gson().fromJson(jsonString, UserCredentialModel.class);

                    if (userCredentialModel != null && externalId.equalsIgnoreCase(userCredentialModel.getExternalId()) && systemName.equalsIgnoreCase(userCredentialModel.getExternalSystem())) {

                        if (loginBuilderListener != null) {
                            // On a match no request is sent: success with code 200 and the saved
                            // user JSON come straight from storage.
                            loginBuilderListener.onLogin(true, 200, SPManager.getInstance(sInstance.getContext()).getUserJson());
                            return;
                        }
                    }
                }
            }

            LoginBuilder loginBuilder = getLoginBuilder();
            // A fresh builder marked as third-party login with domain "MOBILE" and no password.
            // The login that follows always saves credentials, so the next call with the same pair
            // can take the shortcut above.
            loginBuilder.setExternalId(externalId).setExternalSystem(systemName).setThirdPartyLogin(true).setDomain("MOBILE");

            // Make actual login call
            Auth.login(loginBuilder, true, loginBuilderListener);
        }

        public static void logout(JSONObject logoutBuilder, LogoutListener logoutListener) {

            if (!isInitialized()) {
                return;
            }

            // This method only calls the server logout and touches no local data itself;
            // localLogout is the local-only path.
            ApiManager.getsInstance(sInstance.getContext()).logout(logoutBuilder, logoutListener, false, 2);
        }

        public static void register(RegisterBuilder registerBuilder, RegisterListener registerListener) {

            if (!isInitialized()) {
                return;
            }

            ApiManager.getsInstance(sInstance.getContext()).register(registerBuilder, registerListener, false, 2);
        }

        public static void registerFb(Activity activity, RegisterListener registerListener) {

            if (!isInitialized()) {
                return;
            }

            // Same checks as loginFb: a null activity or listener is logged and dropped without a
            // callback.
            if (activity == null || registerListener == null) {
                CLog.e("Context or listener null");
                return;
            }

            // FacebookRegisterObserver receives the social login result and holds the caller's
            // RegisterListener.
            Social.facebookLogin(activity, new FacebookRegisterObserver(registerListener));
        }

        public static void resendEmailVerification(JSONObject resendEmailBuilder, ResendEmailVerificationListener resendEmailListener) {

            if (!isInitialized()) {
                return;
            }

            ApiManager.getsInstance(sInstance.getContext()).resendEmailVerification(resendEmailBuilder, resendEmailListener, false, 2);
        }

        public static void resendOtp(JSONObject resendOtpBuilder, ResendOtpListener resendOtpListener) {

            if (!isInitialized()) {
                return;
            }

            ApiManager.getsInstance(sInstance.getContext()).resendOtp(resendOtpBuilder, resendOtpListener, false, 2);
        }

        public static void resetPasswordOtp(JSONObject changePasswordBuilder, ResetPasswordOtpListener resetPasswordOtpListener) {

            if (!isInitialized()) {
                return;
            }

            ApiManager.getsInstance(sInstance.getContext()).resetPasswordOtp(changePasswordBuilder, resetPasswordOtpListener, false, 2);
        }

        public static void showDebugInfo(Activity activity) {

            if (!isInitialized()) {
                CLog.e("ShowDebugInfo failed - SDK not initialized");
                return;
            }

            LavaAuthHelper.showDebugInfo(activity);
        }

        public static void validateAccount(String externalId, ValidateAccountListener validateAccountListener) {

            if (!isInitialized()) {
                return;
            }

            // An empty id is logged and dropped without calling the listener, unlike
            // verificationStatus, which reports the same case.
            if (TextUtils.isEmpty(externalId)) {
                CLog.e("Validate account failed - externalId is empty or null");
                return;
            }

            // Builds the request body from the id alone, which the deprecated JSON overload below
            // leaves to the caller.
            JSONObject validateAccountBuilder = Auth.getValidateAccountBuilder().setExternalId(externalId).build();
            ApiManager.getsInstance(sInstance.getContext()).validateAccount(validateAccountBuilder, validateAccountListener, false, 2);
        }

        @Deprecated
        public static void validateAccount(JSONObject validateAccountBuilder, ValidateAccountListener validateAccountListener) {

            if (!isInitialized()) {
                return;
            }

            ApiManager.getsInstance(sInstance.getContext()).validateAccount(validateAccountBuilder, validateAccountListener, false, 2);
        }

        public static void verificationStatus(String externalId, VerificationStatusListener verificationStatusListener) {

            if (!isInitialized()) {
                return;
            }

            if (TextUtils.isEmpty(externalId)) {
                if (verificationStatusListener != null) {
                    // -1 is the local code for rejected input, the same code addId uses.
                    verificationStatusListener.onVerification(false, -1, "external id is empty or null");
                }
                return;
            }

            VerificationStatusBuilder verificationStatusBuilder = Auth.getVerificationStatusBuilder().setExternalId(externalId);
            // VerificationStatusObserver receives the external id along with the caller's
            // listener, so the id is available when the response arrives.
            VerificationStatusObserver verificationStatusObserver = new VerificationStatusObserver(externalId, verificationStatusListener);

            ApiManager.getsInstance(sInstance.getContext()).verificationStatus(verificationStatusBuilder.build(), verificationStatusObserver, false, 2);
        }

        public static void verifyOtp(JSONObject verifyOtpBuilder, VerifyOptListener verifyOptListener) {

            if (!isInitialized()) {
                return;
            }

            ApiManager.getsInstance(sInstance.getContext()).verifyOtp(verifyOtpBuilder, verifyOptListener, false, 2);
        }

    }

    /**
     * Analytics related functions
     */
    public static class Analytics {

        /**
         * Get session timeout - default 3
         *
         * @return
         */
        public static long getSessionContinueTimeout() {

            if (!isInitialized()) {
                // The same 3 is passed to AnalyticsManager as its default, so callers see 3 before
                // init as well as whenever the manager falls back to its default.
                return 3;
            }

            return AnalyticsManager.getInstance(sInstance.getContext()).getSessionContinueTimout(3);
        }

        public static boolean isEnabled() {

            if (!isInitialized()) {
                return false;
            }

            return AnalyticsManager.getInstance(sInstance.getContext()).isEnabled();
        }

        public static void setEnabled(boolean isEnabled) {

            if (!isInitialized()) {
                return;
            }

            AnalyticsManager.getInstance(sInstance.getContext()).setEnabled(isEnabled);
        }


        /**
         * Save session continue timeout
         *
         * @param timout
         */
        public static void setSessionContinueTimeout(long timout) {

            if (!isInitialized()) {
                return;
            }

            // persistRequiredTopLevelParams also calls this when the session params carry a
            // timeout, so a value passed to init or addParams and one set here replace each other,
            // whichever runs last.
            AnalyticsManager.getInstance(sInstance.getContext()).saveSessionContinueTimout(timout);
        }

        public static void trackEvents(String location, AnalyticsManager.Action action) {

            if (!isInitialized()) {
                return;
            }

            // The action enum is turned into its string value here, so the manager receives the
            // same string form that the deprecated String overloads pass directly.
            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(location, action.getValue(), null);
        }

        public static void trackEvents(String location, AnalyticsManager.Action action, List<String> recommendation) {

            if (!isInitialized()) {
                return;
            }

            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(location, action.getValue(), recommendation);
        }

        public static void trackEvents(String location, AnalyticsManager.Action action, List<String> recommendation, Map<String, Object> params) {

            if (!isInitialized()) {
                return;
            }

            // Map and JSONObject parameters go to separate manager overloads; the declared
            // parameter type, not the content, picks which one runs.
            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(location, action.getValue(), recommendation, params);
        }

        public static void trackEvents(String location, AnalyticsManager.Action action, List<String> recommendation, JSONObject params) {

            if (!isInitialized()) {
                return;
            }

            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(location, action.getValue(), recommendation, params);
        }

        public static void trackEvents(String location, AnalyticsManager.Action action, Map<String, Object> params) {

            if (!isInitialized()) {
                return;
            }

            // Overloads without a recommendation list pass null in its place.
            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(location, action.getValue(), null, params);
        }

        public static void trackEvents(String location, AnalyticsManager.Action action, JSONObject params) {

            if (!isInitialized()) {
                return;
            }

            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(location, action.getValue(), null, params);
        }

        /**
         * Update current event
         *
         * @param eventName
         * @param eventValue
         */
        @Deprecated
        public static void trackEvents(String eventName, String eventValue) {

            if (!isInitialized()) {
                return;
            }

            // These older String forms pass eventName where the newer overloads pass the location,
            // and eventValue where they pass the action's value.
            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(eventName, eventValue, null);
        }

        @Deprecated
        public static void trackEvents(String eventName, String eventValue, List<String> recommendation) {

            if (!isInitialized()) {
                return;
            }

            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(eventName, eventValue, recommendation);
        }

        @Deprecated
        public static void trackEvents(String eventName, String eventValue, List<String> recommendation, Map<String, Object> params) {

            if (!isInitialized()) {
                return;
            }

            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(eventName, eventValue, recommendation, params);
        }

        @Deprecated
        public static void trackEvents(String eventName, String eventValue, List<String> recommendation, JSONObject params) {

            if (!isInitialized()) {
                return;
            }

            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(eventName, eventValue, recommendation, params);
        }

        @Deprecated
        public static void trackEvents(String eventName, String eventValue, Map<String, Object> params) {

            if (!isInitialized()) {
                return;
            }

            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(eventName, eventValue, null, params);
        }

        @Deprecated
        public static void trackEvents(String eventName, String eventValue, JSONObject params) {

            if (!isInitialized()) {
                return;
            }

            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(eventName, eventValue, null, params);
        }

        /**
         * Send log
         *
         * @param category
         * @param type
         */
        public static void trackLog(String category, String type) {

            if (!isInitialized()) {
                return;
            }

            AnalyticsManager.getInstance(sInstance.getContext()).trackLog(category, type);
        }

        /**
         * Update current screen name
         *
         * @param screenName
         */
        @SuppressWarnings("DeprecatedIsStillUsed")
        @Deprecated
        public static void trackScreen(final String screenName) {

            if (!isInitialized()) {
                return;
            }

            // Recorded as an event with the screen name as the location and the VIEW_SCREEN action
            // value, the same as trackEvents(screenName, AnalyticsManager.Action.VIEW_SCREEN).
            AnalyticsManager.getInstance(sInstance.getContext()).trackEvents(screenName, AnalyticsManager.Action.VIEW_SCREEN.getValue(), null);
        }

        /**
         * Send session end
         */
        public static void trackSessionEnd() {

            if (!isInitialized()) {
                return;
            }

            AnalyticsManager.getInstance(sInstance.getContext()).trackSessionEnd();
        }

        /**
         * Send session start
         */
        public static void trackSessionStart() {

            if (!isInitialized()) {
                return;
            }

            AnalyticsManager.getInstance(sInstance.getContext()).trackSessionStart();
        }

    }

    /**
     * App Configuration based features
     */
    public static class AppConfig {

        /**
         * Get App config
         *
         * @return
         */
        public static com.melrarex.lavasdk.config.model.AppConfig getAppConfig() {

            if (!isInitialized()) {
                return null;
            }

            // Returns null before init, so callers must null-check the config.
            return AppConfigManager.getInstance(sInstance.getContext()).getAppConfig();
        }

        /**
         * Persist Changes
         *
         * @param remoteString
         */
        public static void persistChanges(String remoteString) {

            if (!isInitialized()) {
                return;
            }

            AppConfigManager.getInstance(sInstance.getContext()).persistChanges(remoteString);
        }

        /**
         * Request App config from server
         *
         * @param context
         */
        public static void requestAppConfigFromServer(Context context) {

            if (!isInitialized()) {
                return;
            }

            try {
                // The manager is looked up with the caller's context, but the request runs with
                // the stored application context; init passes that same context for both.
                AppConfigManager.getInstance(context).requestAppConfigFromServer(sInstance.getContext());
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }

        }

    }

    /**
     * Personalized content request feature
     */
    public static class ContentRequest {

        public static void getPersonalizedContent(Map<String, String> params, ContentRequestListener contentRequestListener) {

            if (!isInitialized()) {
                return;
            }

            // With neither params nor a listener there is nothing to send and nobody to tell, so
            // the call ends silently.
            if (params == null && contentRequestListener == null) {
                return;
            }

            try {

                if (params == null) {
                    // Missing params with a listener present is reported as PARSE_ERROR with code
                    // -1, and no request is sent.
                    contentRequestListener.onContentRequest(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(), null);
                    return;
                }

                // Writes into the caller's map and overwrites any existing user_id; with no saved
                // user the value is null. An unmodifiable map makes put throw, and the catch below
                // reports that as PARSE_ERROR.
                params.put("user_id", Auth.getInternalId());

                // The map goes through GeneralUtil's JSON conversion and is parsed back into a
                // JSONObject, so location fields can be added before the request.
                JSONObject payload = new JSONObject(GeneralUtil.mapToJson(params));
                LavaLocationManager.getInstance().addLocationToJson(payload);
                LavaLocationManager.getInstance().addLocationToJson(payload);

                ApiManager.getsInstance(sInstance.getContext()).contentRequest(payload, contentRequestListener, false, 2);
            } catch (Throwable t) {
                t.printStackTrace();

                if (contentRequestListener != null) {
                    contentRequestListener.onContentRequest(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(), null);
                }
            }
        }
    }

    /**
     * SDK configuration based feature
     */
    public static class SdkConfig {

        /**
         * Destroy SDK config
         */
        public static void destroy() {

            if (!isInitialized()) {
                return;
            }

            // Acts only on SdkConfigManager; nothing else in this class is reset.
            SdkConfigManager.getInstance(sInstance.getContext()).destroy();
        }

        /**
         * Get current config
         *
         * @return
         */
        public static com.melrarex.lavasdk.config.model.SdkConfig getConfig() {

            if (!isInitialized()) {
                return null;
            }

            return SdkConfigManager.getInstance(sInstance.getContext()).getConfig();
        }

        /**
         * Persist Changes
         */
        public static void persistChanges() {

            if (!isInitialized()) {
                return;
            }

            SdkConfigManager.getInstance(sInstance.getContext()).persist();
        }
    }

    /**
     * Related to debug purpose and local QA
     */
    public static class Log {

        /**
         * Disable critical logs
         */
        public static void disableCriticalLog() {
            // Works even before init, like every method in this group, because it only changes
            // CLog's static settings.
            CLog.setsShowCritical(false);
        }

        /**
         * Enable debug logs
         */
        public static void enableDebugLog() {
            // The values set in this group are 0 for error, 1 for warning, 2 for info, 3 for
            // debug, 4 for verbose and 5 for network; each method sets a single value.
            CLog.setLogLevel(3);
        }

        /**
         * Enable error logs
         */
        public static void enableErrorLog() {
            CLog.setLogLevel(0);
        }

        /**
         * Enable info logs
         */
        public static void enableInfoLog() {
            CLog.setLogLevel(2);
        }

        /**
         * Enable network logs
         */
        public static void enableNetworkLog() {
            CLog.setLogLevel(5);
        }

        /**
         * Enable verbose logs
         */
        public static void enableVerboseLog() {
            CLog.setLogLevel(4);
        }

        /**
         * Enable warning logs
         */
        public static void enableWarningLog() {
            CLog.setLogLevel(1);
        }

    }

    /**
     * Push notification related features
     */
    public static class Notification {

        /**
         * Fallback push type for the test overloads that get no type or an empty one.
         */
        private static final String DEFAULT_PN_TYPE = "inbox";

        private static void doPushNotificationTest(String pnType, String[] tags, PushNotificationTestListener pushNotificationTestListener) {

            // The guard repeats the one in each public overload and reports the same "SDK not
            // initialized" message.
            if (!isInitialized()) {
                if (pushNotificationTestListener != null) {
                    pushNotificationTestListener.onPushNotificationTest(false, "SDK not initialized");
                }
                return;
            }

            // The body carries the push type, the current internal id (null if no user is saved)
            // and the optional tags; null tags go to the builder unchanged.
            JSONObject jsonObject = PushNotificationTestBuilder.getNewInstance().setPnType(pnType).setInternalId(Auth.getInternalId()).setTags(tags).build();
            ApiManager.getsInstance(sInstance.getContext()).pushNotificationTest(jsonObject, pushNotificationTestListener, false, 1);
        }

        public static NotificationDecoration getNotificationDecorationBuilder() {
            return NotificationDecoration.newInstance();
        }

        public static String getSavedGcmToken() {

            if (!isInitialized()) {
                return null;
            }

            return SPManager.getInstance(sInstance.getContext()).getGCMId();
        }

        public static boolean handleNotification(Context context, Intent data) {

            // No init guard: only a null context is rejected, so incoming notification data
            // reaches the receiver even before init.
            if (context == null) {
                CLog.e("Context is null, Cannot proceed with handleNotification");
                return false;
            }

            return LavaGCMBroadcastReceiver.getInstance().handleNotification(context, data);
        }

        public static boolean handleNotification(Context context, java.util.Map<String, String> dataMap) {

            if (context == null) {
                CLog.e("Context is null, Cannot proceed with handleNotification");
                return false;
            }

            return LavaGCMBroadcastReceiver.getInstance().handleNotification(context, dataMap);
        }

        public static void pushNotificationTest(PushNotificationTestListener pushNotificationTestListener) {

            if (!isInitialized()) {
                if (pushNotificationTestListener != null) {
                    pushNotificationTestListener.onPushNotificationTest(false, "SDK not initialized");
                }
                return;
            }

            // Sends the default "inbox" type with no tags.
            doPushNotificationTest(DEFAULT_PN_TYPE, null, pushNotificationTestListener);
        }

        public static void pushNotificationTest(String pnType, PushNotificationTestListener pushNotificationTestListener) {

            if (!isInitialized()) {
                if (pushNotificationTestListener != null) {
                    pushNotificationTestListener.onPushNotificationTest(false, "SDK not initialized");
                }
                return;
            }

            if (TextUtils.isEmpty(pnType)) {
                // An empty or null type falls back to "inbox", so pushNotificationTest("",
                // listener) sends the same type as pushNotificationTest(listener).
                pnType = DEFAULT_PN_TYPE;
            }

            doPushNotificationTest(pnType, null, pushNotificationTestListener);
        }

        public static void pushNotificationTest(String pnType, String[] tags, PushNotificationTestListener pushNotificationTestListener) {

            if (!isInitialized()) {
                if (pushNotificationTestListener != null) {
                    pushNotificationTestListener.onPushNotificationTest(false, "SDK not initialized");
                }
                return;
            }

            if (TextUtils.isEmpty(pnType)) {
                pnType = DEFAULT_PN_TYPE;
            }

            doPushNotificationTest(pnType, tags, pushNotificationTestListener);
        }

        public static void pushNotificationTest(String tags[], PushNotificationTestListener pushNotificationTestListener) {

            if (!isInitialized()) {
                if (pushNotificationTestListener != null) {
                    pushNotificationTestListener.onPushNotificationTest(false, "SDK not initialized");
                }
                return;
            }

            doPushNotificationTest(DEFAULT_PN_TYPE, tags, pushNotificationTestListener);
        }

        public static void requestDynamicNotificationMetadata(Context context, String deepLink, DynamicNotificationMetaDataFetchListener listener) {

            if (!isInitialized()) {
                return;
            }

            try {

                // Gated by the DYNAMIC_METADATA_TIME check; when the gate refuses, nothing is
                // fetched and the listener is not called.
                if (LavaApiExecuteManager.getInstance().canMakeApiCallWIthTime(sInstance.getContext(), LavaApiExecuteManager.ApiKey.DYNAMIC_METADATA_TIME)) {
                    // The manager is looked up with the caller's context while the request uses
                    // the stored one, as in AppConfig.
                    DynamicNotificationManager.getInstance(context).requestDynamicNotificationMetadata(sInstance.getContext(), deepLink, listener);
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        /**
         * Update GCM token from host project
         *
         * @param context
         * @param gcmId
         */
        public static void updateNotificationToken(Context context, String gcmId) {

            if (context == null) {
                CLog.e("Context is null, Cannot update notification token");
                // No init guard here either, so a token can be handed to GCMUtil before init; only
                // a null context is rejected.
                return;
            }

            GCMUtil.updateNotificationToken(context, gcmId);
        }

    }

    /**
     * Beacon related features
     */
    public static class Beacon {

        public static void beaconEnterRequest(JSONObject payload, AreaEnterOrExitListener areaEnterOrExitListener) {

            if (!isInitialized()) {
                if (areaEnterOrExitListener != null) {
                    // Failures before init are reported with code -1, matching the other area and
                    // beacon calls.
                    areaEnterOrExitListener.onAreaEnterOrExit(false, -1, "Lava sdk not initialized");
                }
                return;
            }

            // Enter and exit share one ApiManager call; only the URL constant differs, AREA_ENTER
            // here and AREA_LEAVE for exits.
            ApiManager.getsInstance(sInstance.getContext()).areaEnterOrExit(payload, areaEnterOrExitListener, NetworkConstants.URL.AREA_ENTER, false, 2);
        }

        public static void beaconExitRequest(JSONObject payload, AreaEnterOrExitListener areaEnterOrExitListener) {

            if (!isInitialized()) {
                if (areaEnterOrExitListener != null) {
                    areaEnterOrExitListener.onAreaEnterOrExit(false, -1, "Lava sdk not initialized");
                }
                return;
            }

            ApiManager.getsInstance(sInstance.getContext()).areaEnterOrExit(payload, areaEnterOrExitListener, NetworkConstants.URL.AREA_LEAVE, false, 2);
        }

        public static BeaconEnterOrExitBuilder getBeaconEnterOrExitBuilder() {
            return BeaconEnterOrExitBuilder.getNewInstance();
        }

        @Deprecated
        public static void gimbalBeaconEnterRequest(String beaconId, AreaEnterOrExitListener areaEnterOrExitListener) {

            if (!isInitialized()) {
                if (areaEnterOrExitListener != null) {
                    areaEnterOrExitListener.onAreaEnterOrExit(false, -1, "Lava sdk not initialized");
                }
                return;
            }

            LavaBeaconManager.getInstance().doGimbalBeaconEnterRequest(beaconId, areaEnterOrExitListener);
        }

        @Deprecated
        public static void gimbalBeaconExitRequest(String beaconId, AreaEnterOrExitListener areaEnterOrExitListener) {

            if (!isInitialized()) {
                if (areaEnterOrExitListener != null) {
                    areaEnterOrExitListener.onAreaEnterOrExit(false, -1, "Lava sdk not initialized");
                }
                return;
            }

            LavaBeaconManager.getInstance().doGimbalBeaconExitRequest(beaconId, areaEnterOrExitListener);
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            if (!isInitialized()) {
                return;
            }

            LavaBeaconManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        public static void refreshBeacon() {

            if (!isInitialized()) {
                return;
            }

            LavaBeaconManager.getInstance().refreshBeacon();
        }

        public static void setUp(Context context) {

            if (!isInitialized()) {
                return;
            }

            // Uses the context passed in; init passes the stored application context.
            LavaBeaconManager.getInstance().setUp(context);
        }
    }


    /**
     * Area related feature
     */
    public static class Area {

        /**
         * @param areaId
         * @param areaName
         * @param periodValue
         * @param areaEnterOrExitListener
         */
        public static void enter(String areaId, String areaName, String periodValue, AreaEnterOrExitListener areaEnterOrExitListener) {

            if (!isInitialized()) {
                if (areaEnterOrExitListener != null) {
                    areaEnterOrExitListener.onAreaEnterOrExit(false, -1, "Lava sdk not initialized");
                }
                return;
            }

            // Passes the stored context to LavaAreaManager, so callers do not supply one.
            LavaAreaManager.getInstance().doEnter(sInstance.getContext(), areaId, areaName, periodValue, areaEnterOrExitListener);
        }

        /**
         * @param areaId
         * @param areaName
         * @param periodValue
         * @param areaEnterOrExitListener
         */
        public static void exit(String areaId, String areaName, String periodValue, AreaEnterOrExitListener areaEnterOrExitListener) {

            if (!isInitialized()) {
                if (areaEnterOrExitListener != null) {
                    areaEnterOrExitListener.onAreaEnterOrExit(false, -1, "Lava sdk not initialized");
                }
                return;
            }

            LavaAreaManager.getInstance().doExit(sInstance.getContext(), areaId, areaName, periodValue, areaEnterOrExitListener);
        }

        public static AreaEnterOrExitBuilder getAreaEnterOrExitBuilder() {
            return AreaEnterOrExitBuilder.getNewInstance();
        }

        /**
         * Make api call to get area from server
         */
        public static void getAreaFromServer() {

            if (!isInitialized()) {
                CLog.e("SDk not initialized");
                return;
            }

            try {

                // Checked inside the try, so an exception from the enabled lookup is printed and
                // swallowed rather than thrown.
                if (!isEnabled()) {
                    CLog.e("Area not enabled");
                    return;
                }

                ApiManager.getsInstance(sInstance.getContext()).getArea(false, 2);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        /**
         * Get Stored Area
         *
         * @return
         */
        public static List<com.melrarex.lavasdk.model.area.Area> getStoredArea() {

            if (!isInitialized()) {
                return null;
            }

            // Returns whatever SPManager has saved, and null before init.
            return SPManager.getInstance(sInstance.getContext()).getArea();
        }

        public static boolean isEnabled() {

            if (!isInitialized()) {
                return false;
            }

            return LavaAreaManager.getInstance().isEnabled();
        }

        public static void setEnabled(boolean isEnabled) {

            if (!isInitialized()) {
                return;
            }

            // The flag is stored before the server call, so when getAreaFromServer checks
            // isEnabled again it reads the new value.
            LavaAreaManager.getInstance().setEnabled(isEnabled);
            CLog.d("setEnabled");

            // If enabled make api call to getArea from server
            if (isEnabled) {
                // Disabling makes no server call here.
                getAreaFromServer();
            }
        }
    }

    /**
     * Region related feature
     */
    public static class Region {

        /**
         * @param areaId
         * @param enterExitflag
         * @param periodValue
         * @param distance
         */
        public static void addOrUpdateRegion(String areaId, int enterExitflag, String periodValue, Double distance) {

            if (!isInitialized()) {
                CLog.e("Unable to update region state to database, sdk not initialized");
                return;
            }

            // Goes only to MySQLiteHelper; this method makes no ApiManager call.
            MySQLiteHelper.getInstance(sInstance.getContext()).addOrUpdateRegion(areaId, enterExitflag, periodValue, distance);
        }

        public static void getAndRefreshGeoFenceList() {

            if (!isInitialized()) {
                return;
            }

            GeoFenceManager.getInstance().getAndRefreshGeoFenceList();
        }

        @SuppressWarnings("unused")
        private static void getCurrentDistanceFronRegions(RegionDistanceListenre regionDistanceListenre) {

            if (!isInitialized()) {
                return;
            }

            try {
                new RegionDistanceAsyncTask(regionDistanceListenre).execute(sInstance.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static ArrayList<GeoFenceModel> getCurrentEnteredRegions() {

            if (!isInitialized()) {
                return null;
            }

            return GeoFenceManager.getInstance().getCurrentEnteredGeofenceRegions();
        }

        /**
         * @param areaId
         * @return
         */
        public static int getRegionFlag(String areaId) {

            if (!isInitialized()) {
                // -1 before init; otherwise the flag comes from the database helper.
                return -1;
            }

            return MySQLiteHelper.getInstance(sInstance.getContext()).getRegionFlag(areaId);
        }

        public static RegionStatusChangeBuilder getRegionStatusChangeBuilder() {
            return RegionStatusChangeBuilder.getNewInstance();
        }

        /**
         * @return
         */
        public static List<GeoFenceModel> getStoredRegions() {

            if (!isInitialized()) {
                return null;
            }

            return SPManager.getInstance(sInstance.getContext()).getRegion();
        }

        public static void onCreate() {
            // The three lifecycle methods call GeoFenceManager without an init guard, unlike the
            // rest of this group.
            GeoFenceManager.getInstance().onCreate();
        }

        public static void onStart() {
            GeoFenceManager.getInstance().onStart();
        }

        public static void onStop() {
            GeoFenceManager.getInstance().onStop();
        }

        public static void refreshGeoFenceList(List<GeoFenceModel> geoFenceModels) {

            if (!isInitialized()) {
                return;
            }

            GeoFenceManager.getInstance().refreshGeoFenceList(geoFenceModels);
        }

        public static void refreshGeoFenceListFromSP() {

            // Reloads the fences from the regions saved through SPManager; whatever
            // getStoredRegions returns, including null, goes to refreshGeoFenceList unchanged.
            if (!isInitialized()) {
                return;
            }

            // Refresh fence
            refreshGeoFenceList(getStoredRegions());
        }

        /**
         * @param areaEnterOrExitBuilder
         */
        public static void regionStatusChange(AreaEnterOrExitBuilder areaEnterOrExitBuilder) {

            if (!isInitialized()) {
                return;
            }

            // The builder is handed to GeoFenceManager as it is; before init the call is dropped
            // silently.
            GeoFenceManager.getInstance().regionStatusChange(areaEnterOrExitBuilder);
        }

    }

    /**
     * Inbox message related feature
     */
    public static class Inbox {

        /**
         * Delete Messages
         *
         * @param messageIds
         * @param listener
         */
        public static void deleteMessages(List<String> messageIds, InboxMessageUpdateListener listener) {

            if (!isInitialized()) {
                // The inbox calls that take a listener log and report "SDK not initialized" before
                // init; the count methods below return 0 instead.
                CLog.e("deleteMessages failed, SDK not initialized");
                if (listener != null) {
                    listener.onInboxMessageUpdate(false, "SDK not initialized");
                }
                return;
            }

            LavaInboxMessageManager.getInstance().deleteMessages(sInstance.getContext(), messageIds, listener);
        }

        /**
         * Display message to user
         *
         * @param messageId
         */
        public static void displayMessage(String messageId) {

            if (!isInitialized()) {
                CLog.e("displayMessage failed, SDK not initialized");
                return;
            }

            // Before init this only logs; there is no listener to notify.
            LavaInboxMessageManager.getInstance().displayMessage(sInstance.getContext(), messageId);
        }

        public static void getMessages(LavaInboxMessageManager.State states, InboxMessageListener inboxMessageListener) {

            if (!isInitialized()) {
                CLog.e("getMessages failed, SDK not initialized");
                if (inboxMessageListener != null) {
                    inboxMessageListener.onInboxMessage(false, "SDK not initialized", null);
                }
                return;
            }

            LavaInboxMessageManager.getInstance().getMessages(sInstance.getContext(), states, inboxMessageListener);
        }

        public static void getMessages(LavaInboxMessageManager.State states, String tag, InboxMessageListener inboxMessageListener) {

            if (!isInitialized()) {
                CLog.e("getMessages failed, SDK not initialized");
                if (inboxMessageListener != null) {
                    inboxMessageListener.onInboxMessage(false, "SDK not initialized", null);
                }
                return;
            }

            LavaInboxMessageManager.getInstance().getMessages(sInstance.getContext(), states, tag, inboxMessageListener);
        }

        public static void getMessages(LavaInboxMessageManager.State states, String tag, boolean actions, InboxMessageListener inboxMessageListener) {

            if (!isInitialized()) {
                CLog.e("getMessages failed, SDK not initialized");
                if (inboxMessageListener != null) {
                    inboxMessageListener.onInboxMessage(false, "SDK not initialized", null);
                }
                return;
            }

            LavaInboxMessageManager.getInstance().getMessages(sInstance.getContext(), states, tag, actions, inboxMessageListener);
        }

        public static void getMessages(LavaInboxMessageManager.State states, boolean actions, InboxMessageListener inboxMessageListener) {

            if (!isInitialized()) {
                CLog.e("getMessages failed, SDK not initialized");
                if (inboxMessageListener != null) {
                    inboxMessageListener.onInboxMessage(false, "SDK not initialized", null);
                }
                return;
            }

            LavaInboxMessageManager.getInstance().getMessages(sInstance.getContext(), states, actions, inboxMessageListener);
        }

        public static int getNumberOfMessages(LavaInboxMessageManager.State states) {

            if (!isInitialized()) {
                CLog.e("getNumberOfMessages failed, SDK not initialized");
                return 0;
            }

            // 0 is returned both before init and when there are no matching messages, so callers
            // cannot tell these cases apart from the value alone.
            return LavaInboxMessageManager.getInstance().getNumberOfMessages(sInstance.getContext(), states);
        }

        public static int getNumberOfMessages(LavaInboxMessageManager.State states, String tag) {

            if (!isInitialized()) {
                CLog.e("getNumberOfMessages failed, SDK not initialized");
                return 0;
            }

            return LavaInboxMessageManager.getInstance().getNumberOfMessages(sInstance.getContext(), states, tag);
        }

        public static int getNumberOfMessages(LavaInboxMessageManager.State states, String tag, boolean actions) {

            if (!isInitialized()) {
                CLog.e("getNumberOfMessages failed, SDK not initialized");
                return 0;
            }

            return LavaInboxMessageManager.getInstance().getNumberOfMessages(sInstance.getContext(), states, tag, actions);
        }

        public static int getNumberOfMessages(LavaInboxMessageManager.State states, boolean actions) {

            if (!isInitialized()) {
                CLog.e("getNumberOfMessages failed, SDK not initialized");
                return 0;
            }

            return LavaInboxMessageManager.getInstance().getNumberOfMessages(sInstance.getContext(), states, actions);
        }

        public static int getUnreadCount() {

            if (!isInitialized()) {
                CLog.e("getMessageCount failed, SDK not initialized");
                return 0;
            }

            return LavaInboxMessageManager.getInstance().getUnreadCount(sInstance.getContext());
        }

        /**
         * Mark message as Read
         *
         * @param messageIds
         * @param listener
         */
        public static void markMessagesAsRead(List<String> messageIds, InboxMessageUpdateListener listener) {

            if (!isInitialized()) {
                CLog.e("markMessagesAsRead failed, SDK not initialized");
                if (listener != null) {
                    listener.onInboxMessageUpdate(false, "SDK not initialized");
                }
                return;
            }

            // Read and unread marking share changeMessagesState and differ only in the target
            // State passed.
            LavaInboxMessageManager.getInstance().changeMessagesState(sInstance.getContext(), messageIds, LavaInboxMessageManager.State.READ, listener);
        }

        /**
         * Mark message as UnRead
         *
         * @param messageIds
         * @param listener
         */
        public static void markMessagesAsUnread(List<String> messageIds, InboxMessageUpdateListener listener) {

            if (!isInitialized()) {
                CLog.e("markMessagesAsUnread failed, SDK not initialized");
                if (listener != null) {
                    listener.onInboxMessageUpdate(false, "SDK not initialized");
                }
                return;
            }

            LavaInboxMessageManager.getInstance().changeMessagesState(sInstance.getContext(), messageIds, LavaInboxMessageManager.State.UNREAD, listener);
        }
    }

    /**
     * Library Version
     */
    public static class Version {

        public static String getSdkVersion() {

            if (!isInitialized()) {
                // Empty string before init, so an empty value also signals that init has not run.
                return "";
            } else {
                return "0.8.33";
            }
        }
    }

    /**
     * Content Request feature
     */
    public static class Content {

        public static RequestContentBuilder getRequestContentBuilder() {
            return RequestContentBuilder.getNewInstance();
        }

        public static void requestContent(Activity activity, JSONObject payload, RequestContentUiListener requestContentUiListener) {

            if (!isInitialized()) {
                return;
            }

            // Unlike most calls, this passes no stored context; the manager works from the
            // activity given here.
            ContentRequestManager.getInstance().requestContent(activity, payload, requestContentUiListener);
        }
    }

    /**
     * Location related functions
     */
    public static class LavaLocation {

        public static void onCreate(Activity activity) {

            if (!isInitialized()) {
                return;
            }

            LavaLocationManager.getInstance().onCreate();
        }

        public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

            if (!isInitialized()) {
                return;
            }

            LavaLocationManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        public static void onStart() {

            if (!isInitialized()) {
                return;
            }

            LavaLocationManager.getInstance().onStart();
        }

        public static void onStop() {

            if (!isInitialized()) {
                return;
            }

            LavaLocationManager.getInstance().onStop();
        }

        public static Location refreshLocation() {

            if (!isInitialized()) {
                return null;
            }

            // Any throwable from the manager becomes a null result, so null covers both a failure
            // in the manager and the pre-init case.
            try {
                return LavaLocationManager.getInstance().refreshLocation();
            } catch (Throwable ignored) {
                ignored.printStackTrace();
                return null;
            }
        }

        public static void setUp(Context context) {

            if (!isInitialized()) {
                return;
            }

            // setUp, onCreate and onStart run back to back, so the manager is started at init time
            // before any Activity calls the lifecycle hooks; those hooks later call onCreate and
            // onStart on the manager again.
            LavaLocationManager.getInstance().setUp(context);
            LavaLocationManager.getInstance().onCreate();
            LavaLocationManager.getInstance().onStart();
        }
    }

    /**
     * Permissions related constants
     */
    public static class Permission {

        /**
         * onRequestSdkPermissionsResult acts only on LSDK_PERMISSIONS_REQUEST_CODE.
         */
        public static class PermissionRequestCode {

            //@formatter:off
            public static final int LSDK_PERMISSIONS_REQUEST_CODE        = 10101;
            public static final int LSDK_WRITE_STORAGE_PERMISSIONS_REQUEST_CODE = 10111;
            //@formatter:on
        }

        /**
         * Each key maps to a permission array in keyPermissions below; the missing-permission
         * checks are built per key.
         */
        public static enum Key {
            LOCATION, AREA, INTERNET
        }

        /**
         * Permission statuses
         */
        public static enum Status {
            PERMISSION_ALREADY_GRANTED, USER_CANCELLED, USER_OPENED_SETTINGS
        }

        public static interface PermissionStatusListener {

            public void onPermissionStatus(Status status);
        }

        /**
         * Read-only map from key to the Android permission strings it needs: LOCATION lists 4,
         * AREA the same 4 plus 2 Bluetooth permissions, and INTERNET 2. unmodifiableMap makes put
         * and remove throw.
         */
        public static final Map<Key, String[]> keyPermissions;

        static {

            //@formatter:off
            Map<Key, String[]> map = new HashMap<>();
            map.put(Key.LOCATION, new String[]  { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"});
            map.put(Key.AREA, new String[]      { "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"});
            map.put(Key.INTERNET, new String[]  { "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"});
            keyPermissions = Collections.unmodifiableMap(map);
            //@formatter:on
        }

    }

    /**
     * Auth Social feature
     */
    public static class Social {

        public static void disableFacebookLogin() {

            if (!isInitialized()) {
                return;
            }

            SocialManager.getInstance(sInstance.getContext()).disableFacebookLogin();
        }

        public static void enableFbLogin(String publicKey, String privateKey) {

            if (!isInitialized()) {
                return;
            }

            // The keys are passed straight to SocialManager without checks.
            SocialManager.getInstance(sInstance.getContext()).enableFacebookLogin(publicKey, privateKey);
        }

        public static void facebookLogin(Activity activity, FacebookLoginObserver facebookLoginObserver) {

            if (!isInitialized()) {
                return;
            }

            // Used by loginFb and registerFb; the observer receives the outcome of the social
            // login.
            SocialManager.getInstance(sInstance.getContext()).facebookLogin(activity, facebookLoginObserver);
        }

        public static void facebookLogout() {

            if (!isInitialized()) {
                return;
            }

            SocialManager.getInstance(sInstance.getContext()).facebookLogout();
        }

        public static boolean isFacebookLoginEnabled() {

            if (!isInitialized()) {
                return false;
            }

            return SocialManager.getInstance(sInstance.getContext()).isFacebookLoginEnabled();
        }
    }

    /**
     * Advertising ID API realted utility features
     */
    public static class Ad {

        public static AdvertisingIdClient.AdInfo getSavedAdId() {

            if (!isInitialized()) {
                return null;
            }

            // Returns the ad id stored earlier; Device.sendDetailsToServer uses it to decide
            // whether a refresh is needed first.
            return SPManager.getInstance(sInstance.getContext()).getAdId();
        }

        public static void refreshAdId() {

            if (!isInitialized()) {
                return;
            }

            // Without an observer from the caller, the result goes to AdIdLogger.
            AdIdManager.getInstance().refreshAdId(sInstance.getContext(), new AdIdLogger());
        }

        public static void refreshAdId(AdvertisingIdObserver advertisingIdObserver) {

            if (!isInitialized()) {
                return;
            }

            // This overload is the one the device-info and anonymous-login flows use, so they can
            // continue once the refresh finishes.
            AdIdManager.getInstance().refreshAdId(sInstance.getContext(), advertisingIdObserver);
        }
    }

    public static class Pass {

        private static boolean handlePassLink(String link) {

            if (!isInitialized()) {
                CLog.e("handlePassLink failed, SDK not initialized");
                return false;
            }

            // The link is stored on the manager first and then handled, so handlePassLink acts on
            // the data set just before; both calls use the manager obtained with the stored
            // context.
            LavaPassManager.getInstance(sInstance.getContext()).setData(link);
            return LavaPassManager.getInstance(sInstance.getContext()).handlePassLink();
        }

        public static void showInAppPass(Context context) {

            if (!isInitialized()) {
                return;
            }

            if (context == null) {
                return;
            }
            // Uses the application context of whatever context is passed, so the manager is looked
            // up the same way for an Activity or any other context.
            LavaPassManager.getInstance(context.getApplicationContext()).showInAppPass();
        }

    }

    public static class DeepLink {

        public static Class getDeepLinkRegisteredClass() {

            if (!isInitialized()) {
                CLog.e("getDeepLinkRegisteredClass failed, SDK not initialized");
                return null;
            }
            // Null until registerDeepLinkReceiver has run, and also null before init.
            return sInstance.deepLinkReceiverClass;
        }

        public static boolean handleDeepLink(String data) {

            if (!isInitialized()) {
                CLog.e("HandleDeepLink failed, SDK not initialized");
                return false;
            }

            // Every deep link goes to the pass handler, and the result is whatever that handler
            // returns.
            return Pass.handlePassLink(data);
        }

        public static void registerDeepLinkReceiver(Class deepLinkRecieverClass) {

            if (!isInitialized()) {
                CLog.e("registerDeepLinkReceiver failed, SDK not initialized");
                return;
            }
            // Replaces any earlier registration; passing null clears it.
            sInstance.deepLinkReceiverClass = deepLinkRecieverClass;
        }
    }

    public static class Profile {

        /**
         * Get user profile from server
         *
         * @param getProfileListener
         */
        public static void getProfileData(ProfileListener getProfileListener) {

            if (!isInitialized()) {

                if (getProfileListener != null) {
                    getProfileListener.onProfile(false, "GetProfile api failed, Lava SDK not initialized", null);
                }
                return;
            }

            LavaProfileManager.getInstance(sInstance.getContext()).getProfileData(getProfileListener);
        }

        /**
         * Upload Profile pic
         *
         * @param filePath
         * @param uploadProfileImageListener
         */
        public static void sendProfilePic(File filePath, UploadProfileImageListener uploadProfileImageListener) {

            if (!isInitialized()) {
                // Only logs before init; the upload listener is not called, unlike the other two
                // profile calls.
                CLog.e("Send profile pic failed");
                return;
            }

            LavaProfileManager.getInstance(sInstance.getContext()).sendProfilePic(filePath, uploadProfileImageListener);
        }


        /**
         * Update Profile
         *
         * @param profileData
         * @param profileListener
         */
        public static void updateProfile(ProfileData profileData, ProfileListener profileListener) {

            if (!isInitialized()) {

                if (profileListener != null) {
                    profileListener.onProfile(false, "Add Tag failed, SDK not initialized!", null);
                }
                return;
            }

            LavaProfileManager.getInstance(sInstance.getContext()).updateProfile(profileData, profileListener);
        }

    }

    public static class UserTags {

        /**
         * Add user tag to backend
         *
         * @param tagSource
         * @param tagName
         * @param userTagsListener
         */
        public static void addTag(String tagSource, String tagName, UserTagsListener userTagsListener) {

            if (!isInitialized()) {

                if (userTagsListener != null) {
                    // Each tag call reports a not-initialized failure to its listener, if there is
                    // one, and also logs it.
                    userTagsListener.onUserTags(false, "Add Tag failed, SDK not initialized!", null);
                }

                CLog.e("Add Tag failed, SDK not initialized!");
                return;
            }

            // tagSource and tagName are passed to the manager unchecked; empty values are not
            // filtered here.
            LavaUserTagsManager.getInstance(sInstance.getContext()).addTag(tagSource, tagName, userTagsListener);
        }

        public static void getTags(UserTagsListener userTagsListener) {

            if (!isInitialized()) {

                if (userTagsListener != null) {
                    userTagsListener.onUserTags(false, "get Tag failed, SDK not initialized!", null);
                }

                CLog.e("get Tag failed, SDK not initialized!");
                return;
            }

            LavaUserTagsManager.getInstance(sInstance.getContext()).getUserTagsData(userTagsListener);
        }

        public static void getTagsByScope(String scopeName, TagsByScopeListener tagsByScopeListener) {

            if (!isInitialized()) {

                if (tagsByScopeListener != null) {
                    tagsByScopeListener.onTagsByScope(false, "get Tags by scope failed, SDK not initialized!", null);
                }

                CLog.e("get Tags by scope failed, SDK not initialized!");
                return;
            }

            LavaUserTagsManager.getInstance(sInstance.getContext()).getTagsByScope(scopeName, tagsByScopeListener);
        }

        public static void removeTag(String tagSource, String tagName, UserTagsListener userTagsListener) {

            if (!isInitialized()) {

                if (userTagsListener != null) {
                    userTagsListener.onUserTags(false, "Remove tag failed, SDK not initialized!", null);
                }

                CLog.e("Remove tag failed, SDK not initialized!");
                return;
            }

            LavaUserTagsManager.getInstance(sInstance.getContext()).removeTag(tagSource, tagName, userTagsListener);
        }

        public static void setTags(String tagSource, HashSet<String> tagNames, UserTagsListener userTagsListener) {

            if (!isInitialized()) {

                if (userTagsListener != null) {
                    userTagsListener.onUserTags(false, "Set tag failed, SDK not initialized!", null);
                }

                CLog.e("Set tag failed, SDK not initialized!");
                return;
            }

            // The whole set is handed over in one call, and because it is a HashSet it holds no
            // duplicate names.
            LavaUserTagsManager.getInstance(sInstance.getContext()).setTags(tagSource, tagNames, userTagsListener);
        }

    }

}
