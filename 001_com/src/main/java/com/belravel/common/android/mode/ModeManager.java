/*
 * Keeps one process-wide mode list that init seeds with the caller's mode, extends at once from
 * the config cached in preferences, and later extends again from a background fetch. A fetched
 * config replaces the cached copy only when it parses with a modes list. Readers get copies, and
 * the list may grow while the fetch thread runs.
 */
package com.belravel.common.android.mode;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.util.config.Config;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The modes the app can switch between: the app's own mode, plus those of the mode-switcher config
 * ({"modes":[{appId, appName, baseUrl, cardsUrl, titlebarLogoUrl, defaultMode, switchable}]}), fetched
 * from its URL at start and kept for the next start.
 */
public final class ModeManager {

    private static final String PREFS = "mode_switcher";
    private static final String KEY_CONFIG = "config";

    /**
     * Written by init and the fetch thread while screens call getModes; the copy-on-write list
     * lets reads and iteration run without locking or ConcurrentModificationException.
     */
    private static final List<Mode> MODES = new CopyOnWriteArrayList<>();

    static final class ModeSwitcherConfig {
        List<Mode> modes;
    }

    private ModeManager() {
    }

    public static void init(String configUrl, Context context, Mode mode) {
        // Clearing first makes a repeated init start over rather than add to the modes of an
        // earlier call.
        MODES.clear();
        MODES.add(mode);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The cached JSON is applied on the calling thread, so modes from the previous start are
        // there before the fetch returns; with no cache, apply(null) returns false and changes
        // nothing.
        apply(prefs.getString(KEY_CONFIG, null));
        String url = Config.serverUrl(configUrl);
        new Thread(() -> {
            String json = fetch(url);
            // Only JSON that apply accepted is stored, so a non-200 answer, a network error or an
            // unparsable body keeps the previous copy.
            if (json != null && apply(json)) prefs.edit().putString(KEY_CONFIG, json).apply();
        }, "mode-switcher-config").start();
    }

    /** The app's own mode first, then the others of the config. */
    public static List<Mode> getModes() {
        return new ArrayList<>(MODES);
    }

    private static boolean apply(String json) {
        if (json == null) return false;
        try {
            ModeSwitcherConfig config = new Gson().fromJson(json, ModeSwitcherConfig.class);
            if (config == null || config.modes == null) return false;
            for (Mode m : config.modes) {
                boolean known = false;
                // Dedupes by appId, and the first entry wins: with the own mode "a" and a config
                // listing a, b, b and one entry without appId, only b is added, and only once.
                for (Mode k : MODES) known |= k.appId != null && k.appId.equals(m.appId);
                if (!known && m.appId != null) MODES.add(m);
            }
            return true;
        } catch (JsonParseException bad) {
            DLog.v("ModeManager", "bad mode switcher config: " + bad.getMessage());
            return false;
        }
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // 15000 ms, i.e. 15 s each for connecting and for waiting on data.
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            try {
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    DLog.v("ModeManager", "mode switcher config: HTTP " + c.getResponseCode());
                    return null;
                }
                try (InputStream in = c.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            DLog.v("ModeManager", "mode switcher config not fetched: " + e);
            return null;
        }
    }
}
