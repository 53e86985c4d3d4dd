/*
 * Stand-in for the ticket-account (Presence) SDK's token store: one access token per back end, issued at
 * sign-in and kept on the device until logout. Written from the callers.
 */
package com.ticketmaster.presencesdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.ticketmaster.presencesdk.login.TMLoginApi.BackendName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TokenManager {

    private final SharedPreferences prefs;

    private TokenManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("presencesdk tokens", Context.MODE_PRIVATE);
    }

    public static TokenManager getInstance(Context context) {
        return new TokenManager(context);
    }

    /** The back end's access token, or null when the user is not signed in to it. */
    public String getAccessToken(BackendName backendName) {
        return prefs.getString(backendName.name(), null);
    }

    /** Issues and keeps a new access token for the back end. */
    public String issueToken(BackendName backendName) {
        String token = UUID.randomUUID().toString();
        prefs.edit().putString(backendName.name(), token).apply();
        return token;
    }

    /** The back ends the user is signed in to. */
    public List<BackendName> signedIn() {
        List<BackendName> in = new ArrayList<>();
        for (BackendName b : BackendName.values()) {
            if (getAccessToken(b) != null) in.add(b);
        }
        return in;
    }

    /** Drops every token; returns the back ends that were signed in. */
    public List<BackendName> clear() {
        List<BackendName> in = signedIn();
        prefs.edit().clear().apply();
        return in;
    }
}
