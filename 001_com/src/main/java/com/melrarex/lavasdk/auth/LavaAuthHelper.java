/*
 * Static helpers that read the current SDK login state for debugging. getAccounts returns the
 * logged user's accounts, or null when no user data is loaded. getDebugInfo gathers ids, tokens,
 * server and last location into a label-keyed map. showDebugInfo launches the debug screen, which
 * fetches and shows similar data itself.
 */
package com.melrarex.lavasdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.location.LavaLocationManager;
import com.melrarex.lavasdk.model.auth.login.Account;
import com.melrarex.lavasdk.model.auth.login.LoggedUser;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Auth helper class
 */
public class LavaAuthHelper {

    public static List<Account> getAccounts() {
        // Returns null when either the user data or its user is missing, so callers must handle
        // null.
        if (LSDK.Auth.getUserData() != null && LSDK.Auth.getUserData().getUser() != null) {
            return LSDK.Auth.getUserData().getUser().getAccounts();
        }
        return null;
    }

    public static Map<String, String> getDebugInfo(Context context) {
        if (context == null) {
            CLog.e("getDebugInfo failed - Context is null");
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // Entries are added in order, so an exception partway returns a map with only the earlier
        // entries rather than null.
        try {
            map.put("Notification token", SPManager.getInstance(context).getGCMId());
            map.put("User id", LSDK.Auth.getInternalId());
            map.put("External id", LSDK.Auth.getExternalId());
            map.put("SDK version", LSDK.Version.getSdkVersion());
            map.put("Server", ApiManager.getsInstance(context).getBaseUrl());
            LoggedUser loggedUser = LSDK.Auth.getUserData();
            // The token entry is absent, not empty, when no user is logged in.
            if (loggedUser != null) {
                map.put("Authorization token", loggedUser.getToken());
            }
            map.put("User last location", LavaLocationManager.getInstance().getLastLocationString());
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return map;
    }

    public static void showDebugInfo(Activity activity) {
        if (activity == null) {
            CLog.e("ShowDebugInfo failed - Activity context is null");
            return;
        }

        Intent intent = new Intent(activity, LavaDebugActivity.class);
        activity.startActivity(intent);
    }
}
