package com.melrarex.lavasdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrarex.lavasdk.builder.auth.LoginBuilder;
import com.melrarex.lavasdk.builder.auth.RegisterBuilder;
import com.melrarex.lavasdk.constant.NetworkConstants;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stub.server.LavaApi;
import stub.server.TestServer;

/** Test helper: starts the SDK against the stand-in server as an app does, and waits for answers. */
public final class LavaTesting {

    /** The SDK holds its listeners weakly: the tests keep them here. */
    private static final List<Object> KEPT = new ArrayList<>();

    private LavaTesting() {
    }

    /** The SDK's singletons keep the first test's Application; each test starts them afresh, as a new process would. */
    private static final String[] SINGLETONS = {"LSDK", "network.ApiManager", "network.VolleyHelper", "sp.SPManager",
            "db.MySQLiteHelper", "ad.android.AdIdManager", "area.LavaAreaManager", "config.SdkConfigManager",
            "config.AppConfigManager", "social.fb.SocialManager", "inboxmessage.LavaInboxMessageManager",
            "profile.LavaProfileManager", "geofencing.GeoFenceManager", "location.LavaLocationManager",
            "gcm.notification.LavaGCMBroadcastReceiver", "gcm.notification.DynamicNotificationManager",
            "usertags.LavaUserTagsManager", "manager.LavaApiExecuteManager", "pass.LavaPassManager",
            "android.ActivityManger", "sync.SyncTask", "beacon.LavaBeaconManager", "contentrequest.ContentRequestManager",
            "analytics.AnalyticsManager"};
    private static Object startedFor;

    /** LSDK.init with the stand-in server's host:port as CLIENT_ID and the local base URL. */
    public static void start() {
        if (startedFor != RuntimeEnvironment.getApplication()) {
            stop();
            startedFor = RuntimeEnvironment.getApplication();
        }
        NetworkConstants.BaseUrl.BASE_ID = NetworkConstants.BaseUrl.Url.LOCAL_HOST.getId();
        HashMap<String, String> params = new HashMap<>();
        params.put(NetworkConstants.Auth.CLIENT_ID, URI.create(TestServer.url()).getAuthority());
        params.put("Lava-Authorization", "test-app-key");
        params.put("App-Id", "1");
        LSDK.init(RuntimeEnvironment.getApplication(), params);
        waitFor(() -> LSDK.Auth.isAnyUserLoggedIn());
    }

    /** Leaves the SDK uninitialised, as in a new process, for the tests that run next. */
    public static void stop() {
        startedFor = null;
        NetworkConstants.BaseUrl.BASE_ID = -1;
        reset(SINGLETONS);
    }

    /** The push path's singletons keep the first test's Application: they start afresh, as in a new process. */
    public static void resetPush() {
        reset("gcm.notification.LavaGCMBroadcastReceiver", "gcm.notification.DynamicNotificationManager", "sp.SPManager");
    }

    /** Drops these SDK singletons (names below com.melrarex.lavasdk), so that they start afresh. */
    public static void reset(String... singletons) {
        try {
            for (String name : singletons) {
                Class<?> c = Class.forName("com.melrarex.lavasdk." + name);
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <L> L keep(L listener) {
        KEPT.add(listener);
        return listener;
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The main looper's clock moves on with the wait, so delayed posts (such as the image
            // loader's batched results) run as they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener's answer. */
    public static final class Reply {
        public volatile boolean done, ok;
        public volatile int code;
        public volatile String text;
        public volatile Object value;

        public void set(boolean ok, int code, String text) {
            set(ok, code, text, null);
        }

        public void set(boolean ok, int code, String text, Object value) {
            this.ok = ok;
            this.code = code;
            this.text = text;
            this.value = value;
            done = true;
        }

        public Reply await() {
            waitFor(() -> done);
            return this;
        }
    }

    /** Registers a new e-mail account, verifies it with the mailed code and logs in (credentials saved). */
    public static String newUser() {
        start();
        String email = "fan-" + UUID.randomUUID() + "@example.org";
        Reply r = new Reply();
        LSDK.Auth.register((RegisterBuilder) LSDK.Auth.getRegisterBuilder().setExternalId(email).setPassword("secret1")
                .setExternalSystem("email").setDomain("MOBILE"), keep((ok, code, msg) -> r.set(ok, code, msg)));
        assertTrue(r.await().text, r.ok);
        Reply v = new Reply();
        LSDK.Auth.verifyOtp(LSDK.Auth.getVerifyOtpBuilder().setExternalId(email).setVerificationKey(LavaApi.codeSentTo(email)).build(),
                keep((ok, code, msg) -> v.set(ok, code, msg)));
        assertTrue(v.await().text, v.ok);
        Reply l = new Reply();
        LSDK.Auth.login(login(email, "secret1"), keep((ok, code, body) -> l.set(ok, code, body)));
        assertTrue(l.await().text, l.ok);
        return email;
    }

    public static LoginBuilder login(String email, String password) {
        return (LoginBuilder) LSDK.Auth.getLoginBuilder().setExternalId(email).setPassword(password)
                .setExternalSystem("email").setDomain("MOBILE");
    }
}
