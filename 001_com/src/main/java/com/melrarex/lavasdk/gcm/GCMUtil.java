/*
 * Sends the device's notification token to the server only when it differs from the last one
 * stored through SPManager. The new token is saved first, then a body with the user's internal ID
 * and the token goes to ApiManager.deviceInfo. With no internal ID nothing is sent, yet the token
 * stays saved, so the same token is skipped next time.
 */
package com.melrarex.lavasdk.gcm;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.sp.SPManager;

import org.json.JSONObject;

public class GCMUtil {

    /**
     * Returns null when the internal ID is empty or a put throws; a null result means no request
     * is made.
     */
    private static JSONObject getTokenData(String gcmToken) {
        JSONObject jsonObject = null;
        String internalId = LSDK.Auth.getInternalId();
        if (!TextUtils.isEmpty(internalId)) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("user_id", internalId);
                jsonObject.put("notification_token", gcmToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CLog.e("Not sending notification to server. Internal ID is null ");
        }
        return jsonObject;
    }

    public static void updateNotificationToken(Context context, String gcmToken) {
        try {
            if (TextUtils.isEmpty(gcmToken)) {
                return;
            }
            CLog.i("Updating notification token " + gcmToken);
            String lastUpdatedGCMId = SPManager.getInstance(context).getGCMId();
            // A null stored value counts as a change, so the first token is always passed on to
            // updateTokenToServer.
            if (lastUpdatedGCMId == null || !lastUpdatedGCMId.equals(gcmToken)) {
                SPManager.getInstance(context).setGCMId(gcmToken);
                updateTokenToServer(context, gcmToken);
            }
        } catch (Exception e) {
            CLog.i("");
            e.printStackTrace();
        }
    }

    private static void updateTokenToServer(Context context, String gcmToken) {
        JSONObject jsonObject = getTokenData(gcmToken);
        if (jsonObject != null) {
            ApiManager.getsInstance(context).deviceInfo(jsonObject, false, 2);
        }
    }
}
