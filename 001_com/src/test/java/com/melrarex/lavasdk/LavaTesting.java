package com.melrarex.lavasdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrarex.lavasdk.builder.auth.LoginBuilder;
import com.melrarex.lavasdk.builder.auth.RegisterBuilder;
import com.melrarex.lavasdk.constant.NetworkConstants;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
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

    /** LSDK.init with the stand-in server's host:port as CLIENT_ID and the local base URL. */
    public static void start() {
        NetworkConstants.BaseUrl.BASE_ID = NetworkConstants.BaseUrl.Url.LOCAL_HOST.getId();
        HashMap<String, String> params = new HashMap<>();
        params.put(NetworkConstants.Auth.CLIENT_ID, URI.create(TestServer.url()).getAuthority());
        params.put("Lava-Authorization", "test-app-key");
        params.put("App-Id", "1");
        LSDK.init(RuntimeEnvironment.getApplication(), params);
        waitFor(() -> LSDK.Auth.isAnyUserLoggedIn());
    }

    public static <L> L keep(L listener) {
        KEPT.add(listener);
        return listener;
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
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
