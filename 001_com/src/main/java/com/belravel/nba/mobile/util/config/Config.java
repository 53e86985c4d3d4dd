package com.belravel.nba.mobile.util.config;

import java.util.HashMap;
import java.util.Map;

/** The app's back-end addresses. */
public final class Config {

    /** The setting that names the server every back end runs on. */
    public static final String SERVER_PROPERTY = "raiders.server";

    private static final Map<String, String> LEAGUE_URLS = new HashMap<>();

    private Config() {
    }

    /** The base URL of each league's back end, by league key. */
    public static void initLeagueUrlMap(Map<String, String> leagueUrls) {
        synchronized (LEAGUE_URLS) {
            LEAGUE_URLS.clear();
            LEAGUE_URLS.putAll(leagueUrls);
        }
    }

    /** The server's base URL, e.g. http://127.0.0.1:8080 */
    public static String server() {
        return System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8080");
    }

    /** A path ("/config/...") on the server as a full URL; a full URL stays as it is. */
    public static String serverUrl(String pathOrUrl) {
        return pathOrUrl != null && pathOrUrl.startsWith("/") ? server() + pathOrUrl : pathOrUrl;
    }
}
