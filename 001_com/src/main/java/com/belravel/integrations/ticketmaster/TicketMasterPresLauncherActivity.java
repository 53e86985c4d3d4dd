/*
 * Hosts the Ticketmaster Presence SDK in a menu activity, configures it from
 * YCTMPresenceLoginAPIInitializer.instance.params, and passes login and logout results to the rest
 * of the app over RxBus. onCreate reads intent extras and a stored logged-in flag, then calls
 * configureExperience and configurePresence, which both read instance.params without a null check,
 * so the initializer must be set before launch. configurePresence registers this activity as
 * config listener and calls setConfig; onPresenceSdkConfigSuccessful then starts the SDK UI,
 * registers the login listener and the analytics receiver. Login callbacks save state to two
 * SharedPreferences files and, when logIntoSSO is set, feed tokens to postLoginEvent. Logout
 * callbacks clear that state and post logout events.
 */
package com.belravel.integrations.ticketmaster;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ticketmaster.pres.sdk.v1.R;
import com.ticketmaster.presencesdk.ExperienceConfiguration;
import com.ticketmaster.presencesdk.PresenceSDK;
import com.ticketmaster.presencesdk.login.PresenceInternalLoginListener;
import com.ticketmaster.presencesdk.login.PresenceSdkConfigListener;
import com.ticketmaster.presencesdk.login.TMLoginApi;
import com.ticketmaster.presencesdk.login.TMLoginApi.BackendName;
import com.ticketmaster.presencesdk.login.TMLoginApi.LoginMethod;
import com.ticketmaster.presencesdk.login.TmxLoginNotifier;
import com.ticketmaster.presencesdk.login.TokenManager;
import com.ticketmaster.presencesdk.login.UserInfoManager.MemberInfo;
import com.belravel.common.android.bus.events.TMSSOLoginEvent;
import com.belravel.common.android.bus.events.TMSSOLogoutEvent;
import com.belravel.common.android.bus.events.TicketMasterLogOutEvent;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.integrations.ticketmaster.analytics.TMPresenceAnalyticsBroadcastReceiver;

public class TicketMasterPresLauncherActivity extends YinzMenuActivity implements PresenceSdkConfigListener, PresenceInternalLoginListener {

    private static final String TAG = TicketMasterPresLauncherActivity.class.getSimpleName();

    /**
     * Intent extra key for an int color; the default white means configurePresence sets no
     * branding colors.
     */
    public static final String BRANDINGCOLOR = "TM PRESENCE BRANDING COLOR";
    /**
     * Preferences file holding the logged-in flag and the member email and names that onCreate
     * reads on the next launch.
     */
    public static final String TM_LAVA_PREFERENCES_FILE_NAME = "TM LAVA SSO pref file name";
    public static final String PREFERENCE_TOKEN = "TM SSO arctics token";
    public static final String PREFERENCE_EMAIL = "TM LAVA SSO email";
    public static final String PREFERENCE_F_NAME = "TM LAVA SSO first name";
    public static final String PREFERENCE_L_NAME = "TM LAVA SSO last name";
    /**
     * Set true by onLoginSuccessful and false by both logout callbacks; onCreate trusts it only
     * together with the SDK's own isLoggedIn.
     */
    public static final String PREFERENCE_IS_LOGGED_IN = "TM LAVA SSO logged in";

    /**
     * Quick and auto login default to true and go straight into setConfig; embedded mode is
     * forwarded inside TMSSOLoginEvent.
     */
    public static final String EXTRA_TM_AUTO_LOGIN = "TM Auto login param flag";
    public static final String EXTRA_TM_QUICK_LOGIN = "TM Quick login param flag";
    public static final String EXTRA_TM_SSO_EMBEDDED_MODE = "TM SSO feature embedded";

    /**
     * Values of params.loginButton that choose the account option button on the login screen; any
     * other value falls back to forgot password.
     */
    private static final String CREATE_ACCOUNT = "createAccount";
    private static final String FORGOT_PASSWORD = "forgotPassword";

    private int branding_color = Color.WHITE;

    /**
     * Assigned late in onCreate to the TM SSO file; edit is its editor, used only by
     * onMemberUpdated. The local pref earlier in onCreate shadows this field and reads the LAVA
     * file instead.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor edit;

    /**
     * Copied from the initializer params in onCreate; both stay false when the initializer
     * instance is null.
     */
    private boolean showTicketsScreen = false;
    private boolean logIntoSSO = false;
    private boolean isEmbeddedMode = false;

    public static final String EXTRA_FEATURE_URL = "TM PRESENCE Feature url";
    public static final String LOGIN_EXISTING_USER = "TM SSO for existing users";
    /**
     * Deserialized from EXTRA_FEATURE_URL and passed as-is into TMSSOLoginEvent, so it may be null
     * when the extra is absent.
     */
    private YCUrl ycUrl;
    /**
     * Filled either by onLoginSuccessful or, for an existing session, from TokenManager in
     * configurePresence; postLoginEvent prefers the Archtics token.
     */
    private String archticsToken;
    private String hostToken;
    /**
     * Must be true, together with logIntoSSO, for postLoginEvent to post anything or finish the
     * activity.
     */
    private boolean loginExistingUser = false;
    private boolean isQuickLogin = true;
    private boolean isAutoLogin = true;
    /**
     * Created in onCreate, registered in configureAnalyticsReceiver and unregistered in onDestroy.
     */
    private LocalBroadcastManager localBroadcastManager = null;
    private TMPresenceAnalyticsBroadcastReceiver localBroadcastReceiver = null;
    /**
     * Shown only while the SDK reports a logged-in session; hidden on sign-out and after logout
     * callbacks.
     */
    private ImageView signOut;

    /**
     * String form of ycUrl, put into TMSSOEvent; stays null when no feature URL extra is given.
     */
    private String featureURL = null;
    private boolean isTMSSO = true;
    private int firstTimeCount = 1;
    /**
     * File that onMemberUpdated writes member details to, under short keys such as "email",
     * "fname" and "country".
     */
    public static final String TM_SSO_PREFERENCES_FILE_NAME = "TM SSO pref file name";
    public static final String TM_MEMBER_ID = "TM SSO member id";
    public static final String TM_MEMBER_FNAME = "TM SSO member first name";
    public static final String TM_MEMBER_LNAME = "TM SSO member last name";
    public static final String TM_MEMBER_EMAIL = "TM SSO member email";
    /**
     * Intent extra key; when absent, onCreate treats the launch as TM SSO (default true).
     */
    public static final String TM_SSO = "TM SSO";

    private MemberInfo memberInfo;
    /**
     * Loaded from the LAVA file only when onCreate restores a login; default to empty strings
     * otherwise.
     */
    private String memberEmail = null;
    private boolean isLoggedIn = false;
    private String mFirstName = "";
    private String mLastName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketmaster_launcher);
        signOut = findViewById(R.id.signOutButtonPresence);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastReceiver = new TMPresenceAnalyticsBroadcastReceiver();

        if(getIntent().hasExtra(LOGIN_EXISTING_USER)){
            loginExistingUser = getIntent().getBooleanExtra(LOGIN_EXISTING_USER, false);
            DLog.v(TAG, "Login existing user : "+ loginExistingUser);
        }
        if (getIntent().hasExtra(BRANDINGCOLOR)) {
            branding_color = getIntent().getIntExtra(BRANDINGCOLOR, Color.WHITE);
            DLog.v(TAG, "Found Branding Color C : " + branding_color);
        }
        // A present extra holding null leaves both ycUrl and featureURL null.
        if(getIntent().hasExtra(EXTRA_FEATURE_URL)) {
            ycUrl = (YCUrl)getIntent().getSerializableExtra(EXTRA_FEATURE_URL);
            if(ycUrl != null) {
                DLog.v(TAG, "Found feature ycurl : " + ycUrl.toStringUrl());
                featureURL = ycUrl.toStringUrl();
            }
        }
        isTMSSO = getIntent().getBooleanExtra(TM_SSO, true);
        DLog.v(TAG, "Is TM SSO? : " + isTMSSO);

        // Reads the LAVA file, where the login callbacks keep the logged-in flag; this local
        // variable is separate from the pref field.
        SharedPreferences pref = getSharedPreferences(TM_LAVA_PREFERENCES_FILE_NAME, 0);
        isLoggedIn = pref.getBoolean(PREFERENCE_IS_LOGGED_IN, false);
        Log.i(TAG, "Is logged in? " + isLoggedIn);

        // All three must hold: TM SSO mode, the stored flag, and a live SDK session. Example: flag
        // true but the SDK session gone means nothing is posted. Names default to empty strings if
        // none were stored.
        if(isTMSSO && isLoggedIn && PresenceSDK.getPresenceSDK(getApplicationContext()).isLoggedIn()){
            memberEmail = pref.getString(PREFERENCE_EMAIL, "");
            mFirstName = pref.getString(PREFERENCE_F_NAME, "");
            mLastName = pref.getString(PREFERENCE_L_NAME, "");
            Log.i(TAG, "Send post events " + memberEmail + " " +isLoggedIn);
            RxBus.getInstance().post(new TMSSOEvent(memberEmail, featureURL, mFirstName, mLastName));
        }

        if(getIntent().hasExtra(LOGIN_EXISTING_USER)){
            loginExistingUser = getIntent().getBooleanExtra(LOGIN_EXISTING_USER, false);
            DLog.v(TAG, "Login existing user : "+ loginExistingUser);
        }

        if(getIntent().hasExtra(EXTRA_TM_SSO_EMBEDDED_MODE)){
            isEmbeddedMode = getIntent().getBooleanExtra(EXTRA_TM_SSO_EMBEDDED_MODE, false);
        }
        if(getIntent().hasExtra(EXTRA_TM_QUICK_LOGIN)){
            isQuickLogin = getIntent().getBooleanExtra(EXTRA_TM_QUICK_LOGIN, true);
        }
        if(getIntent().hasExtra(EXTRA_TM_AUTO_LOGIN)){
            isAutoLogin = getIntent().getBooleanExtra(EXTRA_TM_AUTO_LOGIN, true);
        }

        Log.d(TAG, "Is logged in? " +  PresenceSDK.getPresenceSDK(getApplicationContext()).isLoggedIn());

        // Without an initializer instance, tickets screen and SSO linking both stay off.
        if (YCTMPresenceLoginAPIInitializer.instance != null)
        {
            showTicketsScreen = YCTMPresenceLoginAPIInitializer.instance.params.showTicketsScreen();
            logIntoSSO = YCTMPresenceLoginAPIInitializer.instance.params.logIntoSSO();
        }
        Log.d(TAG, "Show tickets screen: " + showTicketsScreen + " SHould log into our SSO: " + logIntoSSO);


        // The editor must exist before configurePresence, since onMemberUpdated writes through it
        // once the login listener is registered.
        pref = getSharedPreferences(TM_SSO_PREFERENCES_FILE_NAME,0);
        edit = pref.edit();

        // Logs out only when the SDK has a session; the button hides at once, and the logout
        // callbacks then clear stored state and post events.
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PresenceSDK.getPresenceSDK(getApplicationContext()).isLoggedIn()) {
                    signOut.setVisibility(View.GONE);
                    PresenceSDK.getPresenceSDK(getApplicationContext()).logOut();
                }
            }
        });


        // Experience settings go onto the SDK before configurePresence calls setConfig.
        configureExperience();

        configurePresence();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "On destroy ");
        // Removes this activity from config and login notifications so SDK callbacks no longer
        // reach it after destruction.
        PresenceSDK.getPresenceSDK(getApplicationContext()).unregisterConfigListener(TicketMasterPresLauncherActivity.this);
        TmxLoginNotifier.getInstance().unregisterAllLoginListeners();
        super.onDestroy();
        DLog.v(TAG,"Destroyed Analytics receiver");
        // The receiver is unregistered only if both objects exist; they are created in onCreate.
        if(localBroadcastReceiver != null  && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(localBroadcastReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLoginAllCompleted() {
        Log.d(TAG, "Inside onLoginAllCompleted");
    }

    @Override
    public void onLoginSuccessful(BackendName backendName, String s) {
        Log.d(TAG, "Inside onLoginSuccessful");
        // Persisting the flag lets the next onCreate restore the login and post TMSSOEvent.
        SharedPreferences prefs = getSharedPreferences(TM_LAVA_PREFERENCES_FILE_NAME,0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREFERENCE_IS_LOGGED_IN, true);
        editor.apply();
        // The visibility change is posted to the UI thread because views must be changed there and
        // the callback's thread is not assumed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signOut.setVisibility(View.VISIBLE);
            }
        });
        if(logIntoSSO) {
            DLog.v(TAG, "new logins");
            // Any backend other than ARCHTICS is stored as the host token.
            if(backendName == BackendName.ARCHTICS){
                archticsToken = s;
            }else{
                hostToken = s;
            }
            postLoginEvent();
        }
    }

    @Override
    public void onRefreshTokenFailed(BackendName backendName) {

    }

    @Override
    public void onLoginFailed(BackendName backendName, String s) {
        Log.d(TAG, "Inside onLoginFailed");
    }

    @Override
    public void onLoginCancelled(BackendName backendName) {
        Log.d(TAG, "Inside onLoginCancelled");
    }

    @Override
    public void onLoginWindowDidDisplay(BackendName backendName) {

    }

    @Override
    public void onTokenRefreshed(BackendName backendName, String s) {

    }

    @Override
    public void onLoginMethodUsed(BackendName backendName, LoginMethod loginMethod) {
        Log.d(TAG, "Inside onLoginMethodUsed");
    }

    @Override
    public void onLoginForgotPasswordClicked(BackendName backendName) {
        Log.d(TAG, "Inside onLoginForgotPasswordClicked");
    }

    @Override
    public void onCacheCleared() {
        Log.d(TAG, "Inside onCacheCleared");
    }

    @Override
    public void onMemberUpdated(BackendName backendName, MemberInfo memberInfo) {
        Log.d(TAG, "Inside onMemberUpdated");
        // A null memberInfo writes nothing to either preferences file.
        if(memberInfo != null){
            edit.putString("email", memberInfo.getEmail());
            edit.putString("fname", memberInfo.getFirstName());
            edit.putString("lname", memberInfo.getLastName());
            edit.putString("id",memberInfo.getMemberId());
            edit.putString("postalCode", memberInfo.getPostCode());
            edit.putString("language", memberInfo.getPreferredLanguage());

            // Archtics uses the country name, Host the country standard value; any other backend
            // writes no country key, so a previous value stays.
            if(backendName == BackendName.ARCHTICS) {
                edit.putString("country", memberInfo.getArchticsCountry().mName);
            }else if(backendName == BackendName.HOST){
                edit.putString("country", memberInfo.getHostCountry().mStandard);
            }
            edit.putString("hMacId", memberInfo.getHmacId());
            edit.putBoolean("doNotSell", memberInfo.doNotSellFlag());
            // apply writes asynchronously; the values are visible in memory at once.
            edit.apply();
            // onCreate reads the email and names for TMSSOEvent from the LAVA file.
            getSharedPreferences(TM_LAVA_PREFERENCES_FILE_NAME, 0).edit()
                    .putString(PREFERENCE_EMAIL, memberInfo.getEmail())
                    .putString(PREFERENCE_F_NAME, memberInfo.getFirstName())
                    .putString(PREFERENCE_L_NAME, memberInfo.getLastName()).apply();
        }
    }

    @Override
    public void onLogoutAllSuccessful() {
        Log.d(TAG, "Inside onLogoutAllSuccessful");
        Log.d(TAG, "User is logged in: " +  PresenceSDK.getPresenceSDK(getApplicationContext()).isLoggedIn());
        // Clearing the flag and names makes the restore check in onCreate fail on the next launch.
        SharedPreferences prefs = getSharedPreferences(TM_LAVA_PREFERENCES_FILE_NAME,0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREFERENCE_IS_LOGGED_IN, false);
        editor.putString(PREFERENCE_EMAIL,"");
        editor.putString(PREFERENCE_F_NAME, "");
        editor.putString(PREFERENCE_L_NAME, "");
        editor.apply();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signOut.setVisibility(View.GONE);
            }
        });
        // Both logout events are posted; subscribers may listen for either type.
        RxBus.getInstance().post(new TicketMasterLogOutEvent());
        RxBus.getInstance().post(new TMLogoutEvent());

    }

    @Override
    public void onLogoutSuccessful(BackendName backendName) {
        Log.d(TAG, "Inside onLogoutSuccessful");
        // The SSO logout event is posted only for an Archtics logout while SSO linking is on.
        if(logIntoSSO) {
            if(backendName == BackendName.ARCHTICS) {
                RxBus.getInstance().post(new TMSSOLogoutEvent());
            }
        }
        Log.d(TAG, "User is logged in: " +  PresenceSDK.getPresenceSDK(getApplicationContext()).isLoggedIn());
        // With no session left, configurePresence runs again: it hides sign-out and calls
        // setConfig, which reruns the config callbacks.
        if(!PresenceSDK.getPresenceSDK(getApplicationContext()).isLoggedIn()){
            configurePresence();
        }
        // Same clearing as onLogoutAllSuccessful; it runs on every backend logout, so the events
        // below may be posted more than once.
        SharedPreferences prefs = getSharedPreferences(TM_LAVA_PREFERENCES_FILE_NAME,0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREFERENCE_IS_LOGGED_IN, false);
        editor.putString(PREFERENCE_EMAIL,"");
        editor.putString(PREFERENCE_F_NAME, "");
        editor.putString(PREFERENCE_L_NAME, "");
        editor.apply();

        RxBus.getInstance().post(new TicketMasterLogOutEvent());
        RxBus.getInstance().post(new TMLogoutEvent());
    }

    @Override
    public void onLogoutFailed(BackendName backendName, String s) {
        Log.d(TAG, "Inside onLogoutFailed");
    }

    @Override
    public void onPresenceSdkConfigSuccessful() {
        Log.d(TAG, "Inside onPresenceSdkConfigSuccessful");
        // Unregistering handles this success once; clearing all login listeners before registering
        // this one keeps a single registration when configurePresence runs again.
        PresenceSDK.getPresenceSDK(getApplicationContext()).unregisterConfigListener(TicketMasterPresLauncherActivity.this);
        TmxLoginNotifier.getInstance().unregisterAllLoginListeners();
        // Places the SDK UI into the layout's fragment container with this activity as listener.
        PresenceSDK.getPresenceSDK(getApplicationContext()).start(this, R.id.ticketmaster_fragment_container, TicketMasterPresLauncherActivity.this);
        TmxLoginNotifier.getInstance().registerLoginListener(TicketMasterPresLauncherActivity.this);
        configureAnalyticsReceiver();
    }

    @Override
    public void onPresenceSdkConfigFailed(String s) {
        Log.d(TAG, "Inside onPresenceSdkConfigFailed");
        // Only the config listener is removed; the SDK UI is not started and no retry is made.
        PresenceSDK.getPresenceSDK(getApplicationContext()).unregisterConfigListener(TicketMasterPresLauncherActivity.this);
    }

    private void configureAnalyticsReceiver() {
        DLog.v(TAG, "Configure Analytics receiver");
        // Collects the SDK analytics actions the receiver is meant to handle.
        IntentFilter i = new IntentFilter();

        i.addAction("com.ticketmaster.presencesdk.eventanalytic.action.MYTICKETSCREENSHOWED");
        i.addAction("com.ticketmaster.presencesdk.eventanalytic.action.MANAGETICKETSCREENSHOWED");
        i.addAction("com.ticketmaster.presencesdk.eventanalytic.action.ADDPAYMENTINFOSCREENSHOWED");
        i.addAction("com.ticketmaster.presencesdk.eventanalytic.action.MYTICKETBARCODESCREENSHOWED");
        i.addAction("com.ticketmaster.presencesdk.eventanalytic.action.TICKETDETAILSSCREENSHOWED");
        i.addAction("com.ticketmaster.presencesdk.eventanalytic.action.TRANSFERINITIATED");
        i.addAction("com.ticketmaster.presencesdk.eventanalytic.action.TRANSFERACCEPTED");
        i.addAction("com.ticketmaster.presencesdk.eventanalytic.action.TRANSFERCANCELLED");
        i.addAction("com.ticketmaster.presencesdk.eventanalytic.action.RESALEINITIATED");
        i.addAction("com.ticketmaster.presencesdk.eventanalytic.action.RESALECANCELLED");
        i.addAction("com.ticketmaster.presencesdk.eventanalytic.action.RESALEEDITED");
        i.addAction("com.ticketmaster.presencesdk.eventanalytic.action.ACTION_ADD_TO_WALLET_INITIATE");

        if (localBroadcastReceiver != null && localBroadcastManager!=null) {
            DLog.v(TAG, "Register Analytics receiver");
            // Unregistering first keeps a single registration when config succeeds more than once.
            localBroadcastManager.unregisterReceiver(localBroadcastReceiver);
            localBroadcastManager.registerReceiver(localBroadcastReceiver, i);
        }
    }

    @Override
    public String getAnalyticsMajorString()
    {
        return "TM_PRESENCE";
    }

    @Override
    public String getAnalyticsMinorString()
    {
        // Returns the team name when the initializer provides one, otherwise an empty string.
        if ((YCTMPresenceLoginAPIInitializer.instance != null) && !TextUtils.isEmpty(YCTMPresenceLoginAPIInitializer.instance.params.teamName))
        {
            return YCTMPresenceLoginAPIInitializer.instance.params.teamName;
        }
        else
        {
            return "";
        }
    }

    private void configureExperience(){

        // Builds the experience configuration entirely from the initializer params.
        ExperienceConfiguration experienceConfiguration = new ExperienceConfiguration.Builder(YCTMPresenceLoginAPIInitializer.instance.params.expSubDomain,
                YCTMPresenceLoginAPIInitializer.instance.params.expAppID,
                YCTMPresenceLoginAPIInitializer.instance.params.expAppName,
                YCTMPresenceLoginAPIInitializer.instance.params.expAppSource)
                .setApiKey(YCTMPresenceLoginAPIInitializer.instance.params.expAPIKey)
                .setSsoSigningKey(YCTMPresenceLoginAPIInitializer.instance.params.expSSOSigningKey)
                .setApiVersion(YCTMPresenceLoginAPIInitializer.instance.params.expAPIVersion)
                .build();
        PresenceSDK.getPresenceSDK(getApplicationContext()).setExperienceConfiguration(experienceConfiguration);
    }

    private void configurePresence()
    {
        Log.d(TAG, "HostKey is: " +YCTMPresenceLoginAPIInitializer.instance.params.getHostKey());
        // With an empty host key, nothing below runs: no config listener, no setConfig, and the
        // sign-out button keeps its layout visibility.
        if(!TextUtils.isEmpty(YCTMPresenceLoginAPIInitializer.instance.params.getHostKey())) {
            PresenceSDK.getPresenceSDK(getApplicationContext()).registerConfigListener(TicketMasterPresLauncherActivity.this);
            if(YCTMPresenceLoginAPIInitializer.instance != null && !TextUtils.isEmpty(YCTMPresenceLoginAPIInitializer.instance.params.loginButton)) {
                String loginButton = YCTMPresenceLoginAPIInitializer.instance.params.loginButton;
                // Example: "createAccount" selects CREATE_ACCOUNT; "forgotPassword" or any other
                // value selects FORGOT_PASSWORD.
                switch (loginButton){
                    case CREATE_ACCOUNT:
                        PresenceSDK.getPresenceSDK(getApplicationContext()).setLoginAccountOptionButton(PresenceSDK.LoginAccountOption.CREATE_ACCOUNT);
                        break;
                    case FORGOT_PASSWORD:
                        PresenceSDK.getPresenceSDK(getApplicationContext()).setLoginAccountOptionButton(PresenceSDK.LoginAccountOption.FORGOT_PASSWORD);
                        break;
                    default:
                        //unknown config value falls back to the forgot password option
                        PresenceSDK.getPresenceSDK(getApplicationContext()).setLoginAccountOptionButton(PresenceSDK.LoginAccountOption.FORGOT_PASSWORD);
                }

            }else{
                // No initializer or an empty loginButton also gives the forgot password option.
                PresenceSDK.getPresenceSDK(getApplicationContext()).setLoginAccountOptionButton(PresenceSDK.LoginAccountOption.FORGOT_PASSWORD);
            }

            if (branding_color != Color.WHITE) {
                // One color fills all three branding slots.
                PresenceSDK.getPresenceSDK(getApplicationContext()).setBrandingColors(branding_color, branding_color, branding_color);
            }
           if(PresenceSDK.getPresenceSDK(getApplicationContext()).isLoggedIn()){
               signOut.setVisibility(View.VISIBLE);
                //if User is already logged in, post a login event to the SSO listeners
               if(logIntoSSO && loginExistingUser){
                   DLog.v(TAG, "link existing logins to our SSO");
                   // Reads the current tokens for both backends so an existing session can be
                   // linked without a new login.
                   archticsToken = TokenManager.getInstance(getApplicationContext()).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
                   hostToken = TokenManager.getInstance(getApplicationContext()).getAccessToken(TMLoginApi.BackendName.HOST);
                   // postLoginEvent may call finish, but finish does not return early, so
                   // setConfig below still runs.
                   postLoginEvent();
               }
           }else{
               signOut.setVisibility(View.GONE);
           }
           // Triggers onPresenceSdkConfigSuccessful or onPresenceSdkConfigFailed through the
           // config listener registered above.
           PresenceSDK.getPresenceSDK(getApplicationContext()).setConfig(YCTMPresenceLoginAPIInitializer.instance.params.getHostKey(),
                   YCTMPresenceLoginAPIInitializer.instance.params.getTeamName(),
                   YCTMPresenceLoginAPIInitializer.instance.params.shouldUseNewAccountManager(), isQuickLogin, isAutoLogin);
        }
    }

    private void postLoginEvent(){
        // Both flags are required; otherwise nothing is posted and the activity stays open.
        if(logIntoSSO && loginExistingUser){
            DLog.v(TAG, "login user into SSO");
            // An Archtics token wins and is sent with false as the last argument; the host token
            // is used, with true, only when the Archtics token is empty and the tickets screen is
            // off.
            if(!TextUtils.isEmpty(archticsToken)) {
                RxBus.getInstance().post(new TMSSOLoginEvent(archticsToken, ycUrl, isEmbeddedMode, false));
            }else {
                if(!showTicketsScreen) {
                    // Example: Archtics empty, host present, showTicketsScreen true: nothing is
                    // posted and the activity stays.
                    if (!TextUtils.isEmpty(hostToken)) {
                        RxBus.getInstance().post(new TMSSOLoginEvent(hostToken, ycUrl, isEmbeddedMode, true));
                    }
                }
            }
            // Finishes whenever the tickets screen is off, even when both tokens are empty and no
            // event was posted.
            if(!showTicketsScreen){
                TicketMasterPresLauncherActivity.this.finish();
            }
        }
    }
}
