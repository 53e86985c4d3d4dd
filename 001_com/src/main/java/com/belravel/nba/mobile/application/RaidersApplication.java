/*
 * Sets up the application's services and serves as its Chartbeat page-view provider. onCreate
 * configures league URLs and mode switching before the superclass start-up, then starts Chartbeat,
 * Lava, Nielsen and comScore; Facebook and the loyalty consumer are started in unitTestGatedInit.
 * assembleExtras turns a screen's location object into a map of CHARTBEAT_* keys, and
 * startPageView and endPageView read that map back, using the view id as the key that links the
 * start of a view to its end. Lifecycle extensions registered with YinzActivity forward screen
 * taps to Chartbeat and resumed screens to Lava analytics.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chartbeat.androidsdk.Tracker;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.analytics.AnalyticsManager;
import com.melrarex.lavasdk.constant.LavaConstants;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ExtendedThirdPartyAnalytics;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.NamedValue;
import com.belravel.integrations.comscore.ComscoreInitializer;
import com.belravel.nba.mobile.analytics.nielsen.NielsenAnalyticsManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterPhoto;
import com.belravel.nba.mobile.media.data.SerializableMediaItem;
import com.belravel.nba.mobile.media.news.NewsData;
import com.belravel.nba.mobile.media.photos.data.PhotoData;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.pushinterceptors.LavaPushInterceptor;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.raiders.R;

import java.util.HashMap;
import java.util.Map;

public class RaidersApplication extends NBAMobileApplication implements ProvideOnboardingConfig, ExtendedThirdPartyAnalytics
{
    /**
     * Map keys shared by assembleExtras, which writes them, and startPageView and endPageView,
     * which read them.
     */
    private static final String CHARTBEAT_TITLE = "CHARTBEAT_TITLE";
    private static final String CHARTBEAT_AUTHOR = "CHARTBEAT_AUTHOR";
    private static final String CHARTBEAT_SECTION = "CHARTBEAT_SECTION";
    private static final String CHARTBEAT_VIEWID = "CHARTBEAT_VIEWID";

    private static final String LAVA_APP_ID = "YOUR_LAVA_APP_ID";
    private static final String LAVA_APP_KEY = "YOUR_LAVA_APP_KEY";
    // The Lava back end's host:port: that of the server the raiders.server setting names.
    private static final String LAVA_CLIENT_ID = java.net.URI.create(Config.server()).getAuthority();

    public static final String LAVA_EXTERNAL_SYSTEM = "email";

    public void onCreate(){

        // Runs before super.onCreate(), so the league URL map and ModeManager are already in place
        // for the whole of the superclass's start-up.
        this.initModeSwitch();

        super.onCreate();

        // Chartbeat and Lava each register their own YinzActivity lifecycle extension.
        this.initChartbeat();
        this.initLava();
        NielsenAnalyticsManager.init(this);
        this.initComscore();
    }

    @Override
    protected void unitTestGatedInit() {
        // The SDK is initialised before app activation is logged.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // LoyaltyManager passes loyalty actions to this consumer, which is given this application.
        LoyaltyManager.registerExternalConsumer(new RaidersEmbienceLoyaltyConsumer(this));
    }

    @Override
    public OnboardingConfig provideInstance() {
        return LegacyOnboardingConfig.getInstance();
    }

    private void initChartbeat()
    {

        // The app id and domain come from string resources.
        Tracker.setupTracker(getString(R.string.charbeat_app_id), getString(R.string.chartbeat_domain), this);

        Tracker.DEBUG_MODE = true;    // comment out or set to false for production

        // onUserInteraction is the only callback here that does any work.
        YinzActivity.registerLifecycleExtension(new YinzActivity.ActivityLifecycleExtensionExt()
        {
            @Override
            public void onActivityCreated(Activity activity)
            {
                // Not yet used
            }
            @Override
            public void onActivityResumed(Activity activity)
            {
                // Not yet used
            }
            @Override
            public void onActivityPaused(Activity activity)
            {
                // Not yet used
            }
            @Override
            public void onActivityStopped(Activity activity)
            {
                // Not yet used
            }
            @Override
            public void onActivityDestroyed(Activity activity)
            {
                // Not yet used
            }
            @Override
            public void onUserInteraction(Activity activity)
            {
                // This is called whenever a user taps on the screen
                Tracker.userInteracted();
            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                // Not yet used
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Not yet used
            }

        });
    }

    @Override
    public void startPageView(String identifier, Map<String, String> analytics_data) {

        // Nothing is tracked unless a view id is present. For example, assembleExtras("Schedule")
        // gives view id "/Schedule", title "raiders:schedule:schedule:landing" and section
        // "schedule", and these are tracked with an empty author.
        if (analytics_data != null && analytics_data.containsKey(CHARTBEAT_VIEWID)) {
            Tracker.trackView(this, analytics_data.get(CHARTBEAT_VIEWID), analytics_data.get(CHARTBEAT_TITLE));
            // Author and section are always set, to "" when the map lacks them, so each tracked
            // view gets explicit values.
            if (analytics_data.containsKey(CHARTBEAT_AUTHOR)) {
                Tracker.setAuthors(analytics_data.get(CHARTBEAT_AUTHOR));
            } else {
                Tracker.setAuthors("");
            }
            if (analytics_data.containsKey(CHARTBEAT_SECTION)) {
                Tracker.setSections(analytics_data.get(CHARTBEAT_SECTION));
            } else {
                Tracker.setSections("");
            }
                DLog.v("Chartbeat", "Start page view tracking");

        }
    }


    @Override
    public void endPageView(String identifier, Map<String, String> analytics_data) {
        // Unlike startPageView, this checks the value and not the key, so a view id that maps to
        // null ends nothing.
        if (analytics_data != null && analytics_data.get(CHARTBEAT_VIEWID) != null) {
            DLog.v("Chartbeat", "End page view tracking");
            Tracker.userLeftView(analytics_data.get(CHARTBEAT_VIEWID));
        }
    }

    @Override
    public Map<String, String> assembleExtras(Object locationData) {
        // Null input gives null, while a type not matched below gives an empty map, which
        // startPageView ignores because it has no view id.
        if(locationData==null) return null;

        Map<String, String> analytics = new HashMap<>();

        // Only the section and title are lowercased. The view id keeps the original case, prefixed
        // with "/".
        if(locationData instanceof String)
        {
            DLog.v("chartbeat landing page tracking"+(String)locationData);

            String locationData_str = (String)locationData;
            locationData_str = locationData_str.toLowerCase();
            String title = "raiders" + ":" + locationData_str + ":" + locationData_str + ":landing";

            analytics.put(CHARTBEAT_VIEWID, "/" + locationData);
            analytics.put(CHARTBEAT_SECTION, locationData_str);
            analytics.put(CHARTBEAT_TITLE, title);

        }
        else if(locationData instanceof MediaItem) {
            DLog.v("chartbeat mediaitem tracking");
            MediaItem mediaItem = (MediaItem) locationData;
            if (mediaItem != null) {
                analytics.put(CHARTBEAT_TITLE, mediaItem.title);
                // The website URL takes precedence over the media URL, and only the URL's path
                // becomes the view id. If both are empty, no view id is set and the view is not
                // tracked.
                if (!TextUtils.isEmpty(mediaItem.chartbeatWebsiteUrl.toString()))
                    analytics.put(CHARTBEAT_VIEWID, mediaItem.chartbeatWebsiteUrl.getPath());
                else if (!TextUtils.isEmpty(mediaItem.chartbeatMediaUrl.toString()))
                    analytics.put(CHARTBEAT_VIEWID, mediaItem.chartbeatMediaUrl.getPath());
                // The section is the item type in readable form, not a fixed label.
                analytics.put(CHARTBEAT_SECTION, MediaItem.Type.toReadableType(mediaItem.type));
            }

        } else if (locationData instanceof SerializableMediaItem) {
            DLog.v("chartbeat serializable mediaitem tracking");
            SerializableMediaItem mediaItem = (SerializableMediaItem) locationData;
            if (mediaItem != null) {
                analytics.put(CHARTBEAT_TITLE, mediaItem.title);
                // Only the media URL is checked for this type.
                if (!TextUtils.isEmpty(mediaItem.chartbeatMediaUrl.toString()))
                    analytics.put(CHARTBEAT_VIEWID, mediaItem.chartbeatMediaUrl.getPath());
                analytics.put(CHARTBEAT_SECTION, MediaItem.Type.toReadableType(mediaItem.type));

            }

        } else if(locationData instanceof NewsData) {
            DLog.v("chartbeat news tracking");
            NewsData newsData = (NewsData) locationData;
            if (newsData != null) {
                analytics.put(CHARTBEAT_TITLE, newsData.headline);

                // The social URL takes precedence over the story URL. An author is added only when
                // it is non-empty, so startPageView otherwise sends "".
                if (!TextUtils.isEmpty(newsData.chartbeatSocialUrl.toString()))
                    analytics.put(CHARTBEAT_VIEWID, newsData.chartbeatSocialUrl.getPath());
                else if (!TextUtils.isEmpty(newsData.chartbeatStoryUrl.toString()))
                    analytics.put(CHARTBEAT_VIEWID, newsData.chartbeatStoryUrl.getPath());

                if (!TextUtils.isEmpty(newsData.author))
                    analytics.put(CHARTBEAT_AUTHOR, newsData.author);
            }
            // Set outside the null check, so every NewsData input gets the "NEWS" section.
            analytics.put(CHARTBEAT_SECTION, "NEWS");


        } else if (locationData instanceof PhotoData) {
            DLog.v("chartbeat photo gallery tracking");
            PhotoData photoData = (PhotoData) locationData;
            if (photoData != null) {
                // Without a non-empty title, the map carries no title key at all.
                if (!TextUtils.isEmpty(photoData.title)) {
                    analytics.put(CHARTBEAT_TITLE, "Gallery: " + photoData.title);
                }
                if (!TextUtils.isEmpty(photoData.chartbeatWebsiteUrl.toString()))
                    analytics.put(CHARTBEAT_VIEWID, photoData.chartbeatWebsiteUrl.getPath());
            }
            analytics.put(CHARTBEAT_SECTION, "PHOTOS");


        } else if (locationData instanceof CheerleaderRosterPhoto) {
            DLog.v("chartbeat photo gallery tracking");
            final CheerleaderRosterPhoto photoData = (CheerleaderRosterPhoto) locationData;
            if (photoData != null) {
                if (!TextUtils.isEmpty(photoData.name)) {
                    analytics.put(CHARTBEAT_TITLE, "Gallery: " + photoData.name);
                }
                // This branch checks the URL for null before calling toString().
                if (photoData.chartbeatWebsiteUrl != null
                        && !TextUtils.isEmpty(photoData.chartbeatWebsiteUrl.toString())) {
                    analytics.put(CHARTBEAT_VIEWID, photoData.chartbeatWebsiteUrl.getPath());
                }
            }
            // Set outside the null check, so every CheerleaderRosterPhoto input gets the "PHOTOS"
            // section.
            analytics.put(CHARTBEAT_SECTION, "PHOTOS");


        } else if (locationData instanceof NamedValue) {
            // The name becomes the view id as it is, with no "/" added, and the value becomes the
            // title. No section is set, so startPageView sends "".
            final NamedValue feature = (NamedValue) locationData;
            analytics.put(CHARTBEAT_VIEWID, feature.name);
            analytics.put(CHARTBEAT_TITLE, feature.value);
        }

        return analytics;
    }

    @Override
    public Intent getMessageCenterIntent() {
        // Explicit intent that opens the message centre within this app.
        return new Intent(this, MessageCenterActivity.class);
    }

    /**
     * Both league keys, "NBA" and "VENUE", map to the same base URL.
     */
    public void initModeSwitch() {
        final Map<String, String> leagueUrls = new HashMap<>();
        leagueUrls.put("NBA", getString(R.string.base_url));
        leagueUrls.put("VENUE", getString(R.string.base_url));
        Config.initLeagueUrlMap(leagueUrls);

        // for mode switch
        final Mode modesingle = new Mode(getString(R.string.app_id),
                getString(io.rover.sdk.R.string.app_name),
                getString(R.string.base_url),
                getString(R.string.cards_url),
                getString(R.string.defaultModeTitlebarLogoUrl),
                true,
                true);

        // The mode-switcher address is the config base URL joined to the loading path, and the
        // single Mode built above is handed over with it.
        ModeManager.init(getString(R.string.config_base_url) + getString(R.string.LOADING_PATH_MODE_SWITCHER), getApplicationContext(), modesingle);
    }

    private void initLava() {
        HashMap<String, String> config = new HashMap<>();
        // Keys and values the Lava SDK receives at init: the app key as its authorisation, the app
        // id and the client id.
        config.put("Lava-Authorization", LAVA_APP_KEY);
        config.put("App-Id", LAVA_APP_ID);
        config.put("CLIENT_ID", LAVA_CLIENT_ID);
        // Passes the drawable's resource id as a decimal string, not the image itself.
        config.put(LavaConstants.Notification.SMALL_ICON, String.valueOf(R.drawable.app_push));
        // The back end at CLIENT_ID is a local server: the SDK's LOCAL_HOST base URL (http://<CLIENT_ID>/Lava/api/v1/).
        NetworkConstants.BaseUrl.BASE_ID = NetworkConstants.BaseUrl.Url.LOCAL_HOST.getId();
        LSDK.init(this, config);

        // Send FCM token
        if (!TextUtils.isEmpty(BetterC2DMManager.REGISTRATION_KEY))
            LSDK.Notification.updateNotificationToken(this, BetterC2DMManager.REGISTRATION_KEY);

        // Register the push messaging handler
        BetterC2DMManager.registerPushInterceptor(new LavaPushInterceptor(this));
        // Tags are fetched only for users who have opted in to push.
        if (BetterC2DMManager.HAS_OPTED_IN)
            BetterC2DMManager.getAllTags();

        // The resumed-activity tracker below checks Analytics.isEnabled() each time, so turning it
        // off later stops those events.
        LSDK.Area.setEnabled(true);
        LSDK.Analytics.setEnabled(true);

        YinzActivity.registerLifecycleExtension(new YinzActivity.ActivityLifecycleExtension()
        {
            @Override
            public void onActivityCreated(Activity activity)
            {
                // Not yet used
            }
            @Override
            public void onActivityResumed(Activity activity)
            {
                // Activities that are not YinzActivity instances are skipped. Each resume of one
                // sends a VIEW_SCREEN event named by its analytics major string.
                if (LSDK.Analytics.isEnabled() && activity instanceof YinzActivity)
                    LSDK.Analytics.trackEvents(((YinzActivity)activity).getAnalyticsMajorString(), AnalyticsManager.Action.VIEW_SCREEN);
            }
            @Override
            public void onActivityPaused(Activity activity)
            {
                // Not yet used
            }
            @Override
            public void onActivityStopped(Activity activity)
            {
                // Not yet used
            }
            @Override
            public void onActivityDestroyed(Activity activity)
            {
                // Not yet used
            }
            @Override
            public void onActivityStarted(Activity activity) {
                // Not yet used
            }
        });

    }

    private void initComscore() {
        // A new initializer is built for each call and is bound to this application.
        ComscoreInitializer initializer = new ComscoreInitializer(this);
        initializer.initComScore();
    }

    @Override
    public String getIdentifier()
    {
        // Fixed name for this analytics provider.
        return "CHARTBEAT";
    }
}
