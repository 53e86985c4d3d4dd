package com.galdador.emkit.plugin.skidata.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's points-service id, kept in the plug-in's preferences. */
public final class StoreDetails {

    private static final String PREFS = "emkit_skidata";
    private static final String USER_ID = "userid";

    private StoreDetails() {
    }

    /** The stored user id, or null when none is stored. */
    public static String getUserid(Context context) {
        return prefs(context).getString(USER_ID, null);
    }

    public static void setUserid(Context context, String userId) {
        prefs(context).edit().putString(USER_ID, userId).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
