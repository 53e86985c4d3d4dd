/*
 * Turns an incoming push that carries a "lava_notification" key into one of three outcomes. It
 * either runs the payload's analytics operations silently, posts a system notification whose click
 * and dismiss broadcasts go to GCMAnalyticsReceiver, or queues the push until its
 * dynamic-notification metadata has been fetched. Both handleNotification overloads feed
 * processGcmForLavaApp, which parses the JSON "message" string and picks the path. The static
 * pendingNotifications map holds queued intents per metadata id. onDynamicNotificationFetched, the
 * listener callback for those fetches, drains one id's queue and replays each intent through the
 * silent or posting path.
 */
package com.melrarex.lavasdk.gcm.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.R;
import com.melrarex.lavasdk.analytics.AnalyticsManager;
import com.melrarex.lavasdk.builder.dynamicnotification.DynamicNotificationViewBuilder;
import com.melrarex.lavasdk.constant.LavaConstants;
import com.melrarex.lavasdk.gcm.GCMAnalyticsReceiver;
import com.melrarex.lavasdk.model.dynamicnotification.ArgOperation;
import com.melrarex.lavasdk.model.dynamicnotification.DynamicNotification;
import com.melrarex.lavasdk.model.dynamicnotification.NotificationLayout;
import com.melrarex.lavasdk.network.observer.dynamicnotification.DynamicNotificationMetaDataFetchListener;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @summary This class customize the notification received through GCM
 */
public class LavaGCMBroadcastReceiver implements DynamicNotificationMetaDataFetchListener {
    /**
     * Key of the original push bundle, nested inside the bundle stored under INTENT_IDENTIFIER;
     * every reader here goes INTENT_IDENTIFIER, then DATA, then the "message" string.
     */
    public static final String DATA = "DATA";
    public static final String FROM = "FROM";
    public static final String NODE_ID = "NODE_ID";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    /**
     * Channel id shared by the NotificationCompat builder and the channel created in
     * getNotificationChannel, so posted notifications land in that channel on API 26 and above.
     */
    public static final String PRIMARY_CHANNEL = "default";

    public static final String INTENT_IDENTIFIER = "INTENT_IDENTIFIER";
    public static final String ID = "ID";
    public static final String PENDING_NOTIFICATION_COUNT = "PENDING_NOTIFICATION_COUNT";

    public static final class NotificationType {
        public static final String DEFAULT = "DEFAULT";
        public static final String URL = "URL";

        public static final String FILE = "FILE";
        public static final String DRAWABLE = "DRAWABLE";
        public static final String URI = "URI";
    }

    public static class EventTypes {
        public static final String OPENED = "Open";
        public static final String NOTIFICATION = "Notification";
        public static final String DELETED = "Dismiss";
        public static final String RECEIVED = "Received";
    }

    private static LavaGCMBroadcastReceiver sInstance;

    /**
     * Metadata id mapped to the intents waiting for that metadata. A present key means a fetch has
     * already been requested, so later pushes for the same id only append.
     * onDynamicNotificationFetched removes the key, so a push arriving after that starts a new
     * fetch.
     */
    private static HashMap<String, ArrayList<Intent>> pendingNotifications = new HashMap<String, ArrayList<Intent>>();

    /**
     * @return instance of LavaGCMBroadcastReceiver
     */
    public static LavaGCMBroadcastReceiver getInstance() {
        // Created lazily on first call; this is the instance later registered as the fetch
        // listener when processGcmForLavaApp passes itself.
        if (sInstance == null) {
            sInstance = new LavaGCMBroadcastReceiver();
        }
        return sInstance;
    }

    /**
     * @return NotificationChannel
     */
    private static NotificationChannel getNotificationChannel() {
        NotificationChannel notificationChannel = null;
        // NotificationChannel exists only from API 26 (O); below that null is returned, and the
        // only caller invokes this under the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(PRIMARY_CHANNEL,
                    "default",
                    NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }
        return notificationChannel;
    }

    private int getNotificationColor(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        Resources resources = context.getResources();
        int pinkColor;
        // The two-argument Resources.getColor overload with a Theme exists from API 23; older
        // devices use the single-argument form.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            pinkColor = resources.getColor(R.color.pink, null);
        } else {
            pinkColor = resources.getColor(R.color.pink);
        }
        return pinkColor;
    }

    /**
     * Wraps the push bundle in an OPEN-action broadcast intent for GCMAnalyticsReceiver and then
     * routes on two payload flags. Both flags false means a silent run. Otherwise, when
     * canShowNotification is false, the push is posted now or queued for metadata. When it is
     * true, the intent goes to openActionOpen and nothing is posted here.
     */
    private void processGcmForLavaApp(final Context appContext, final Bundle gcmInfo) {
        try {

            Bundle intentBundle = new Bundle();
            intentBundle.putBundle(DATA, gcmInfo);
            // A fresh random UUID per received push gives each delivery its own MESSAGE_ID, even
            // when two payloads are identical.
            intentBundle.putString(MESSAGE_ID, java.util.UUID.randomUUID().toString());

            Intent intent = new Intent(appContext.getApplicationContext(),
                    GCMAnalyticsReceiver.class);

            intent.setAction("in.co.cc.nsdk.gcm.intent.OPEN");
            intent.putExtra(INTENT_IDENTIFIER, intentBundle);

            // A missing or malformed "message" string throws here; the Throwable handler below
            // logs it and records an analytics log event, and nothing is posted.
            JSONObject notificationMessageJson = new JSONObject(gcmInfo.getString("message"));
            // Both flags default to true when the key is absent, so only an explicit false
            // suppresses the tray or the overlay.
            boolean showSystemTray = notificationMessageJson.optBoolean("in_notification_center", true);
            boolean showOverlay = notificationMessageJson.optBoolean("show_overlay", true);

            // Resolved before any branch because both the silent path and the dynamic path below
            // need it; a null result is what sends a dynamic push to the fetch queue.
            DynamicNotification dynamicNotification = DynamicNotificationManager.getInstance(appContext.getApplicationContext()).processDynamicNotification(appContext.getApplicationContext(),
                    intent,
                    false);

            /**
             * Handling notifications which should not show visual and should not be sent to notification center.
             * We can directly send events to analytics
             */
            if(!showSystemTray && !showOverlay){
                // Silent path: no notification is built; only the layout's arg operations run,
                // which in practice means the ANALYTICS ones handled by
                // performDependencyOperation.
                NotificationLayout notificationLayout = DynamicNotificationViewBuilder.buildSilentNotificationLayout(dynamicNotification,
                        notificationMessageJson);
                executeStartupDependency(appContext.getApplicationContext(), notificationLayout.getArgOperationList());
                return;
            }

            // When canShowNotification returns false, the push goes to the system tray, directly
            // or after its metadata is fetched. When it returns true, the intent is passed to
            // openActionOpen with false instead.
            if(!DynamicNotificationManager.getInstance(appContext).canShowNotification()){
                // Check the notification is dynamic or not
                if (GCMAnalyticsReceiver.isDynamicNotification(intentBundle)) {
                    if (dynamicNotification != null) {
                        if(showSystemTray || showOverlay) {
                            pushLocalNotification(appContext, intent);
                        }else{
                            NotificationLayout notificationLayout = DynamicNotificationViewBuilder.buildSilentNotificationLayout(dynamicNotification,
                                    notificationMessageJson);
                            executeStartupDependency(appContext.getApplicationContext(), notificationLayout.getArgOperationList());
                        }
                    } else {
                        // queue the intent and fetch meta data from server if no request is pending for this id
                        String metaId = notificationMessageJson.getJSONObject("meta_data_info").optString("id");
                        if (metaId != null) {
                            ArrayList<Intent> pendingData = pendingNotifications.get(metaId);
                            // Only the first push for an id starts a fetch. For example, push A
                            // for id "x" creates [A] and calls retryFetchMetadata; push B for "x"
                            // before the response finds [A], appends it to give [A, B], and makes
                            // no new request.
                            if (pendingData == null) {
                                pendingData = new ArrayList<>();
                                CLog.i("DynamicNotificationFetch request for id : "+ metaId);
                                DynamicNotificationManager.getInstance(appContext.getApplicationContext()).retryFetchMetadata(intent,
                                        metaId,
                                        this);
                            }
                            pendingData.add(intent);
                            // Needed to store a newly created list; for an existing list it just
                            // puts back the same object.
                            pendingNotifications.put(metaId, pendingData);
                        }
                    }
                } else {
                    pushLocalNotification(appContext, intent);
                }
            }else {
                GCMAnalyticsReceiver.openActionOpen(appContext, intent, false);
            }
        } catch (Throwable e) {
            CLog.e("err " + e.getMessage());

            // SDK Log event to analytics
            LSDK.Analytics.trackLog("Error", "Error on parsing notification");
            e.printStackTrace();
        }
    }

    /**
     * Replays the silent path for a queued intent, reading the payload back out of the nested
     * INTENT_IDENTIFIER and DATA bundles. Any failure, including a missing bundle, is caught and
     * printed.
     */
    private void processSilentNotification(Context appContext, Intent intent) {
        try {
            Bundle notification = intent.getBundleExtra(LavaGCMBroadcastReceiver.INTENT_IDENTIFIER);
            Bundle data = notification.getBundle(LavaGCMBroadcastReceiver.DATA);
            if (data == null) {
                // data is null
                return;
            }
            JSONObject notificationMessageJson = new JSONObject(data.getString("message"));
            DynamicNotification dynamicNotification = DynamicNotificationManager.getInstance(appContext.getApplicationContext()).processDynamicNotification(appContext.getApplicationContext(),
                    intent,
                    false);
            NotificationLayout notificationLayout = DynamicNotificationViewBuilder.buildSilentNotificationLayout(dynamicNotification,
                    notificationMessageJson);
            executeStartupDependency(appContext.getApplicationContext(), notificationLayout.getArgOperationList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a tray notification only when the payload's in_notification_center is true or absent.
     * The caller's intent is changed in place and becomes the click intent. Its JSON parse error
     * propagates to the caller, which is why onDynamicNotificationFetched catches JSONException
     * per intent.
     */
    public static void pushLocalNotification(final Context appContext, final Intent intent) throws JSONException{
        Bundle notification = intent.getBundleExtra(INTENT_IDENTIFIER);
        Bundle data = notification.getBundle(DATA);
        if(data ==null){
            // data is null
            return;
        }
        Context context = appContext;
        if (context == null) {
            CLog.e("Context is null - Cannot push local push notification");
            return;
        }

        JSONObject notificationMessage = new JSONObject(data.getString("message"));
        boolean showSystemTray = notificationMessage.optBoolean("in_notification_center", true);

        if (showSystemTray) {
            // Writes the flag back as false into the bundle carried by the click and dismiss
            // intents, so passing either intent through this method again posts nothing.
            notificationMessage.put("in_notification_center", false);
            data.putString("message", notificationMessage.toString());
            notification.putBundle(DATA, data);
            intent.putExtra(INTENT_IDENTIFIER, notification);
            Random random = new Random();
            // distinct request codes for the click and dismiss pending intents
            int clickId = Math.abs(random.nextInt(99999));
            int dismissId = Math.abs(random.nextInt(99999));
            if (clickId == dismissId) {
                dismissId +=1;
            }

            Intent cancelNotificationIntent = new Intent(appContext.getApplicationContext(),
                    GCMAnalyticsReceiver.class);
            cancelNotificationIntent.setAction("in.co.cc.nsdk.gcm.intent.DELETE");
            cancelNotificationIntent.putExtra(LavaGCMBroadcastReceiver.INTENT_IDENTIFIER, notification);

            // FLAG_IMMUTABLE is given explicitly because Android 12 and later require every
            // PendingIntent to declare its mutability.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, clickId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent pendingCancelNotificationIntent = PendingIntent.getBroadcast(context, dismissId, cancelNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Stored decoration supplies the fallback title and text; the payload's title and
            // body_content replace them only when non-empty.
            NotificationDecoration notificationDecoration = SPManager.getInstance(context).getNotificationDecoration();

            String title = notificationMessage.optString("title");
            String bodyContent = notificationMessage.optString("body_content");

            if (!TextUtils.isEmpty(title)) {
                notificationDecoration.setTitle(title);
            }
            if (!TextUtils.isEmpty(bodyContent)) {
                notificationDecoration.setText(bodyContent);
            }

            // create notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PRIMARY_CHANNEL);
            builder.setContentTitle(notificationDecoration.getTitle())
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(pendingCancelNotificationIntent)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            context.getApplicationInfo().icon));

            // Body text and the expanded big-text style are set only when show_overlay is
            // explicitly false; otherwise the notification shows just the title.
            if(!notificationMessage.optBoolean("show_overlay", true)){
                builder.setContentText(notificationDecoration.getText())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationDecoration.getText()));
            }

            //setting SmallIcon
            try {
                // The SMALL_ICON parameter is read as a numeric string holding a resource id. It
                // replaces the app icon set above and adds the status-bar colour. A non-numeric
                // value or wrong type throws, is printed, and leaves the builder as it was before
                // the failing call.
                if (LSDK.getAllParams() != null && LSDK.getAllParams().get(LavaConstants.Notification.SMALL_ICON) != null) {
                    builder.setSmallIcon(Integer.valueOf((String) LSDK.getAllParams().get(LavaConstants.Notification.SMALL_ICON)));
                    builder.setColor(appContext.getResources().getColor(R.color.lsdk_push_notification_status_bar_icon_color));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            Calendar calendar = Calendar.getInstance();
            // The id is the current epoch milliseconds cast to int, which keeps only the low 32
            // bits. Two notifications posted in the same millisecond share an id, so the second
            // replaces the first.
            int notificationId = (int) calendar.getTimeInMillis();
            notificationId = Math.abs(notificationId);
            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        NotificationChannel notificationChannel =
                                LavaGCMBroadcastReceiver.getNotificationChannel();
                        // Called on every post; creating a channel whose id already exists does
                        // not create a second one.
                        notificationManager.createNotificationChannel(notificationChannel);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                notificationManager.notify(notificationId, builder.build());
            }
        }
    }

    /**
     * Returns true whenever the extras contain "lava_notification", even if processing failed, and
     * false otherwise so the caller can handle pushes that do not belong to this SDK.
     */
    public boolean handleNotification(Context context, Intent intent) {
        CLog.d("SDK Notification handleNotification- intent");
        Bundle message = intent.getExtras();
        if (message != null) {
            if (message.containsKey("lava_notification")) {
                try {
                    processGcmForLavaApp(context, message);
                } catch (Throwable e) {
                    CLog.e("Unable to redirect ad, see stacktrace");
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only the "message" value is copied into the new bundle; every other key in the map,
     * "lava_notification" included, is dropped before processing.
     */
    public boolean handleNotification(Context context, Map<String, String> data) {
        CLog.d("SDK Notification handleNotification- data");
        if (data != null) {
            if (data.containsKey("lava_notification")) {
                try {
                    String message = data.get("message");
                    CLog.d("Message: " + message);
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    processGcmForLavaApp(context, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void onDynamicNotificationFetched(Context appContext, boolean success, String id, String message) {
        try{
            CLog.i("DynamicNotificationFetch response before local push id : "+id+", success : "+success+", data : "+message);
            if (id != null && pendingNotifications != null) {
                ArrayList<Intent> data = pendingNotifications.remove(id);
                if (data != null && data.size() > 0) {
                    for (Intent newIntent : data) {
                        try {
                            DynamicNotification dynamicNotification = DynamicNotificationManager.getInstance(appContext).fetchDynamicNotificationMetaData(id);
                            if(dynamicNotification != null && dynamicNotification.getMetaData() != null && (dynamicNotification.getMetaData().getAppArgs() == null || dynamicNotification.getMetaData().getAppArgs().size() == 0)){
                                processSilentNotification(appContext, newIntent);
                            }else {
                                pushLocalNotification(appContext, newIntent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public enum GcmSender {
        OFFER,
        CHAT,
        OPT_IN,
        UNKNOWN;

        /**
         * Matches names case-insensitively, so "chat" gives CHAT; null, empty or unmatched text
         * such as "promo" gives UNKNOWN.
         */
        public static GcmSender getEnumFromString(String val) {
            if (TextUtils.isEmpty(val)) {
                return UNKNOWN;
            }

            for (GcmSender type : GcmSender.values()) {
                if (val.equalsIgnoreCase(type.name())) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Runs every operation of every dependency type in the map's iteration order.
     * performDependencyOperation catches its own failures, so one bad operation does not stop the
     * rest; a null map does nothing.
     */
    public static void executeStartupDependency(Context context, Map<String, ArrayList<ArgOperation>> argsDependencies){
        try {
            if(argsDependencies != null) {
                Set<String> dependencyTypes = argsDependencies.keySet();
                for (String dependencyType : dependencyTypes) {
                    ArrayList<ArgOperation> argOperations = argsDependencies.get(dependencyType);
                    if (argOperations != null && argOperations.size() > 0) {
                        for (ArgOperation argOperation : argOperations) {
                            performDependencyOperation(context, argOperation);
                        }
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Only ANALYTICS operations act: their params are logged one per line and then forwarded with
     * the category, action and server operation to trackSdkEvents. Every other operation kind is
     * ignored.
     */
    private static void performDependencyOperation(Context context, ArgOperation argOperation){
        try{
            switch (argOperation.getOperation()){
                case ANALYTICS:
                    CLog.e("SHOW_ANALYTICS " + "action : "+ argOperation.getAction()
                            +" category : "+ argOperation.getCategory()+" serverOp "+ argOperation.getServerOperation());
                    if(argOperation.getParams() != null) {
                        Set<String> keys = argOperation.getParams().keySet();
                        for (String key : keys) {
                            CLog.e("SHOW_ANALYTICS " + "params " + key + " : " + argOperation.getParams().get(key));
                        }
                    }
                    AnalyticsManager.getInstance(context.getApplicationContext())
                            .trackSdkEvents(argOperation.getCategory(),
                                    argOperation.getAction(),
                                    argOperation.getServerOperation(),
                                    DynamicNotificationViewBuilder.convertToObjectMap(argOperation.getParams()));
                    break;
                default:
                    break;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
