/*
 * Builds one Params from the app's string and boolean resources in initialize and publishes it
 * through the static instance field, which the launcher activity reads. Until initialize runs,
 * instance is null; each later call replaces it with a freshly read set. Most settings are public
 * fields, while the host key and three flags are package-private and reach other packages only
 * through getters.
 */
package com.belravel.integrations.ticketmaster;

import android.content.Context;
import android.content.res.Resources;

import com.ticketmaster.pres.sdk.v1.R;

/**
 * Holds the ticket-account (Presence) settings that TicketMasterPresLauncherActivity reads; set before the
 * activity starts.
 */
public class YCTMPresenceLoginAPIInitializer {

    /**
     * Null until initialize runs, so reading instance.params before then throws
     * NullPointerException.
     */
    public static YCTMPresenceLoginAPIInitializer instance;

    public final Params params;

    public YCTMPresenceLoginAPIInitializer(Params params) {
        this.params = params;
    }

    /** Sets the instance from the app's ticket settings (res/values/ticket_config.xml). */
    public static void initialize(Context context) {
        // A missing resource makes getString or getBoolean throw Resources.NotFoundException;
        // instance then keeps its previous value, because it is assigned only after every setting
        // has been read.
        Resources res = context.getResources();
        Params p = new Params();
        p.hostKey = res.getString(R.string.ticket_host_key);
        p.teamName = res.getString(R.string.ticket_team_name);
        p.showTicketsScreen = res.getBoolean(R.bool.ticket_show_tickets_screen);
        p.logIntoSSO = res.getBoolean(R.bool.ticket_log_into_sso);
        p.useNewAccountManager = res.getBoolean(R.bool.ticket_use_new_account_manager);
        p.loginButton = res.getString(R.string.ticket_login_button);
        p.expSubDomain = res.getString(R.string.ticket_exp_sub_domain);
        p.expAppID = res.getString(R.string.ticket_exp_app_id);
        p.expAppName = res.getString(R.string.ticket_exp_app_name);
        p.expAppSource = res.getString(R.string.ticket_exp_app_source);
        p.expAPIKey = res.getString(R.string.ticket_exp_api_key);
        p.expSSOSigningKey = res.getString(R.string.ticket_exp_sso_signing_key);
        p.expAPIVersion = res.getString(R.string.ticket_exp_api_version);
        instance = new YCTMPresenceLoginAPIInitializer(p);
    }

    public static class Params {
        public String teamName;
        /** "createAccount" or "forgotPassword": the extra button under the login form. */
        public String loginButton;
        public String expSubDomain;
        public String expAppID;
        public String expAppName;
        public String expAppSource;
        public String expAPIKey;
        public String expSSOSigningKey;
        public String expAPIVersion;
        /**
         * Package-private: set by initialize in this package and read from other packages through
         * the getters below.
         */
        String hostKey;
        boolean showTicketsScreen;
        boolean logIntoSSO;
        boolean useNewAccountManager;

        public String getTeamName() {
            return teamName;
        }

        public String getHostKey() {
            return hostKey;
        }

        /**
         * The boolean getters drop the get/is prefix, and shouldUseNewAccountManager reads the
         * useNewAccountManager field.
         */
        public boolean showTicketsScreen() {
            return showTicketsScreen;
        }

        public boolean logIntoSSO() {
            return logIntoSSO;
        }

        public boolean shouldUseNewAccountManager() {
            return useNewAccountManager;
        }
    }
}
