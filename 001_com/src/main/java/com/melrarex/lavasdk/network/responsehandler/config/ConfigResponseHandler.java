/*
 * Refreshes the app configuration from a server reply. Only 2xx codes are accepted, so 299 passes
 * and 300 is rejected. The reply is parsed into AppConfig just to check that it is usable. The raw
 * JSON is then saved to SPManager and passed to LSDK.AppConfig.persistChanges, and only after that
 * is the config call time recorded.
 */
package com.melrarex.lavasdk.network.responsehandler.config;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.config.model.AppConfig;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.manager.LavaApiExecuteManager;
import com.melrarex.lavasdk.sp.SPManager;

public class ConfigResponseHandler {

    public static void handle(Context context, int responseCode, String response) {
        // Non-2xx codes are logged and ignored, and the current config stays as it is.
        if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
            CLog.e("Unable to refresh config, response code " + responseCode);
            return;
        }
        if (TextUtils.isEmpty(response)) {
            CLog.e(NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }
        try {
            final AppConfig appConfig = new Gson().fromJson(response, AppConfig.class);
            // For a body that Gson reads as null, nothing is stored and the call time is not
            // updated.
            if (appConfig == null) {
                CLog.e("Unable to refresh region gfList null");
                return;
            }
            SPManager.getInstance(context).saveAppConfigJson(response);
            LSDK.AppConfig.persistChanges(response);
            // The call time is recorded only after both stores succeed. If either throws, the
            // catch skips this step.
            LavaApiExecuteManager.getInstance().saveApiCalledTime(context, LavaApiExecuteManager.ApiKey.APP_CONFIG_TIME);
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to parse config");
        }
    }
}
