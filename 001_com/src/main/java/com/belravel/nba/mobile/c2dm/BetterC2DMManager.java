package com.belravel.nba.mobile.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.messagecentre.Message;
import com.belravel.nba.mobile.messagecentre.MessageCache;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's push messaging: the device's push token, the user's opt-in and push tags (kept in preferences),
 * and the interceptors each push is offered to, in the order they were registered. Pushes and new tokens
 * arrive through {@link PushReceiver}.
 */
public final class BetterC2DMManager {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";

    private static final String PREFS = "c2dm";
    private static final String KEY_TOKEN = "registration_key";
    private static final String KEY_OPTED_IN = "has_opted_in";
    private static final String KEY_TAGS = "tags";

    /** The device's push token; empty until the push service has registered the device. */
    public static String REGISTRATION_KEY = "";
    public static boolean HAS_OPTED_IN = true;

    /** Takes the pushes of one back end: returns true when the push was its own. */
    public interface PushInterceptor {
        boolean interceptPush(Context context, Intent push);
    }

    private static final List<PushInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static SharedPreferences prefs;

    private BetterC2DMManager() {
    }

    /** Reads the stored token and opt-in; the application calls it before anything uses them. */
    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        REGISTRATION_KEY = prefs.getString(KEY_TOKEN, "");
        HAS_OPTED_IN = prefs.getBoolean(KEY_OPTED_IN, true);
    }

    public static void registerPushInterceptor(PushInterceptor interceptor) {
        INTERCEPTORS.add(interceptor);
    }

    /** The push tags the user is subscribed to. */
    public static Set<String> getAllTags() {
        return prefs == null ? new HashSet<>() : new HashSet<>(prefs.getStringSet(KEY_TAGS, new HashSet<>()));
    }

    /** Offers a push to each interceptor until one takes it; false when none did or the user opted out. */
    public static boolean onPushReceived(Context context, Intent push) {
        if (!HAS_OPTED_IN) return false;
        for (PushInterceptor interceptor : INTERCEPTORS) {
            if (interceptor.interceptPush(context, push)) return true;
        }
        DLog.v("C2DM", "push taken by no interceptor: kept for the message centre");
        List<Message> cached = MessageCache.retrieveMessageList(context);
        cached.add(Message.compatMessageFrom(push.getStringExtra("alert"), push.getStringExtra("tag"),
                push.getStringExtra("action"), push.getStringExtra("ycAttachmentUrl"), push.getStringExtra("app_id")));
        MessageCache.sortAndStoreMessageList(context, cached);
        return false;
    }

    static void onRegistered(String token) {
        REGISTRATION_KEY = token == null ? "" : token;
        if (prefs != null) prefs.edit().putString(KEY_TOKEN, REGISTRATION_KEY).apply();
    }

    /** Receives the push service's broadcasts: a new token, or a push. */
    public static class PushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_REGISTRATION.equals(intent.getAction())) {
                if (intent.getStringExtra(EXTRA_REGISTRATION_ID) != null) onRegistered(intent.getStringExtra(EXTRA_REGISTRATION_ID));
            } else if (ACTION_RECEIVE.equals(intent.getAction())) {
                onPushReceived(context, intent);
            }
        }
    }
}
