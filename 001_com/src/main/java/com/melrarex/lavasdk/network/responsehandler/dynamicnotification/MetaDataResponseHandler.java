/*
 * Handles the reply to a dynamic-notification metadata request. An empty body is only logged, and
 * a status outside the 2xx range is logged and reported to the callback as a failure along with
 * the request JSON and body. Otherwise the body is stored through DynamicNotificationManager, and
 * the call time is recorded under DYNAMIC_METADATA_TIME. Only then does the callback hear of
 * success. A throwable from any of these steps is caught and logged.
 */
package com.melrarex.lavasdk.network.responsehandler.dynamicnotification;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.gcm.notification.DynamicNotificationManager;
import com.melrarex.lavasdk.manager.LavaApiExecuteManager;
import com.melrarex.lavasdk.network.observer.dynamicnotification.DynamicNotificationMetaDataFetchListener;

public class MetaDataResponseHandler {

    public static void handle(
            Context context,
            String requestJson,
            int responseCode,
            String response,
            DynamicNotificationMetaDataFetchListener callback
    ) {

        // The empty check comes before the status check, so an empty error reply never reaches the
        // callback.
        if (TextUtils.isEmpty(response)) {
            CLog.e(NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        // Accepts 200 through 299: for example, 204 passes and 304 fails.
        if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
            CLog.e("DynamicNotification metadata request failed with status " + responseCode);
            if (callback != null) {
                callback.onDynamicNotificationFetched(context, false, requestJson, response);
            }
            return;
        }

        try {

            // Storing comes before recording the call time, so if storing throws, no time is saved
            // and the callback is skipped.
            DynamicNotificationManager
                    .getInstance(context)
                    .saveDynamicNotification(response);

            LavaApiExecuteManager
                    .getInstance()
                    .saveApiCalledTime(context, LavaApiExecuteManager.ApiKey.DYNAMIC_METADATA_TIME);

            // An error status tells the callback of failure above; the other failure paths just log.
            if (callback != null) {
                callback.onDynamicNotificationFetched(context, true, requestJson, response);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Exception while refreshing DynamicNotification metadata");
        }
    }


}
