/*
 * Stand-in for the ticket-account (Presence) SDK's entry point, a sign-in service no registry serves: a plain
 * local one. setConfig checks the configuration and answers the config listeners; start embeds the SDK's
 * login/tickets fragment (PresenceLoginFragment) in the host's container, where a user signs in; tokens are
 * kept per back end (TokenManager); login and logout callbacks go to TmxLoginNotifier's listeners.
 * Written from the callers; not the vendor's code.
 */
package com.ticketmaster.presencesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ticketmaster.presencesdk.login.PresenceInternalLoginListener;
import com.ticketmaster.presencesdk.login.PresenceSdkConfigListener;
import com.ticketmaster.presencesdk.login.TMLoginApi.BackendName;
import com.ticketmaster.presencesdk.login.TmxLoginNotifier;
import com.ticketmaster.presencesdk.login.TokenManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PresenceSDK {

    /** The extra button under the login form. */
    public enum LoginAccountOption { CREATE_ACCOUNT, FORGOT_PASSWORD }

    private static final PresenceSDK INSTANCE = new PresenceSDK();

    private final List<PresenceSdkConfigListener> configListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private ExperienceConfiguration experience;
    String consumerKey;
    String teamName;
    LoginAccountOption accountOption = LoginAccountOption.FORGOT_PASSWORD;
    Integer brandingColor;

    public static PresenceSDK getPresenceSDK(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return !TokenManager.getInstance(context).signedIn().isEmpty();
    }

    /** Signs the user out of every back end, then tells the login listeners. */
    public void logOut() {
        List<BackendName> out = TokenManager.getInstance(context).clear();
        for (BackendName b : out) TmxLoginNotifier.getInstance().dispatch(l -> l.onLogoutSuccessful(b));
        TmxLoginNotifier.getInstance().dispatch(PresenceInternalLoginListener::onLogoutAllSuccessful);
    }

    public void setExperienceConfiguration(ExperienceConfiguration configuration) {
        experience = configuration;
    }

    public void registerConfigListener(PresenceSdkConfigListener listener) {
        if (!configListeners.contains(listener)) configListeners.add(listener);
    }

    public void unregisterConfigListener(PresenceSdkConfigListener listener) {
        configListeners.remove(listener);
    }

    public void setLoginAccountOptionButton(LoginAccountOption option) {
        accountOption = option;
    }

    /** Colours the login screen's buttons (all three slots take the same colour here). */
    public void setBrandingColors(int primary, int secondary, int tertiary) {
        brandingColor = primary;
    }

    /**
     * Checks the configuration and answers the registered config listeners on the main thread: it fails without a
     * consumer key, a team name or an experience configuration with an API key.
     */
    public void setConfig(String consumerKey, String teamName, boolean useNewAccountManager, boolean quickLogin, boolean autoLogin) {
        this.consumerKey = consumerKey;
        this.teamName = teamName;
        String error = TextUtils.isEmpty(consumerKey) ? "Missing consumer key"
                : TextUtils.isEmpty(teamName) ? "Missing team name"
                : experience == null || TextUtils.isEmpty(experience.apiKey) ? "Missing experience configuration" : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (PresenceSdkConfigListener l : configListeners) {
                if (error == null) l.onPresenceSdkConfigSuccessful();
                else l.onPresenceSdkConfigFailed(error);
            }
        });
    }

    /**
     * Embeds the SDK's screen (the login form, or the tickets once signed in) in the container. Login callbacks reach
     * the listeners registered with TmxLoginNotifier.
     */
    public void start(FragmentActivity activity, int containerId, PresenceInternalLoginListener listener) {
        if (activity.isDestroyed()) return;
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, new PresenceLoginFragment())
                .commitAllowingStateLoss();
    }
}
