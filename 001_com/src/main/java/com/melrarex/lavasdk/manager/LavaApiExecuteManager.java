/*
 * Throttles SDK API calls using timestamps and request bodies cached per ApiKey through SPManager.
 * A caller asks canMakeApiCallWIthTime or canMakeApiCallWIthRequestBody before a call. It then
 * records the call with saveApiCalledTime or saveApiRequestBody so that later checks have
 * something to compare against, and the delete methods remove stored records. With a null Context
 * every check allows the call and every write or delete is skipped.
 */
package com.melrarex.lavasdk.manager;

import android.content.Context;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.Calendar;

public class LavaApiExecuteManager {
    private static LavaApiExecuteManager sInstance;

    public enum ApiKey {
        APP_CONFIG_TIME("APP_CONFIG_TIME"),
        DYNAMIC_METADATA_TIME("DYNAMIC_METADATA_TIME"),
        DEVICE_INFO_TIME("DEVICE_INFO_TIME"),
        DEVICE_INFO_BODY("DEVICE_INFO_BODY");

        /**
         * String used as the SPManager storage key; each constant's key equals its own name.
         */
        String key;

        ApiKey(String s) {
            key=s;
        }

        public String getKey() {
            return key;
        }
    }

    private LavaApiExecuteManager() {
    }

    private long getCurrentTimeStamp() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static LavaApiExecuteManager getInstance() {
        if (sInstance == null) {
            sInstance = new LavaApiExecuteManager();
        }
        return sInstance;
    }

    /**
     * The multiplication is done in int before widening to long; 24 hours gives 86,400,000 ms,
     * well within int range.
     */
    private long updateTime(long previousTime, int hours) {
        return previousTime + hours * 60 * 60 * 1000;
    }

    /**
     * Allows the call unless the stored body equals this one, ignoring case. A null stored body
     * allows it, and a null requestBody never matches a stored body.
     */
    public boolean canMakeApiCallWIthRequestBody(Context context, ApiKey apiKey,String requestBody) {
        if (context == null)
            return true;

        String previousRequestBody = SPManager.getInstance(context).getCachedApiRequestBody(apiKey.getKey());


        if (previousRequestBody==null)
            return true;
        else if (previousRequestBody.equalsIgnoreCase(requestBody)) {
            CLog.d("canMakeApiCallWIthRequestBody -false");
            return false;
        }
        else{
            CLog.d("canMakeApiCallWIthRequestBody -true");
            return true;
        }
    }


    public boolean canMakeApiCallWIthTime(Context context, ApiKey apiKey) {
        if (context == null)
            return true;

        long previousTime = SPManager.getInstance(context).getCachedApiRequestTime(apiKey.getKey());

        // The three time keys get a 24-hour window, while DEVICE_INFO_BODY adds nothing and passes
        // once the clock is past the stored value. For example, a stored 1,000 ms becomes
        // 86,401,000 ms, and the call is allowed only when the current time is later than that.
        switch (apiKey) {
            case APP_CONFIG_TIME:
                previousTime = updateTime(previousTime, 24);
                break;
            case DYNAMIC_METADATA_TIME:
                previousTime = updateTime(previousTime, 24);
                break;
            case DEVICE_INFO_TIME:
                previousTime = updateTime(previousTime, 24);
                break;
            default:
                break;
        }

        if (getCurrentTimeStamp() > previousTime) {
            CLog.d("canMakeApiCallWIthTime - true currentTime :" + getCurrentTimeStamp() + " :previous " + previousTime);
            return true;
        } else {
            CLog.d("canMakeApiCallWIthTime - false currentTime :" + getCurrentTimeStamp() + " :previous " + previousTime);
            return false;
        }
    }


    /**
     * Clears only the three time keys; the cached DEVICE_INFO_BODY entry is kept.
     */
    public void deleteCachedApiRequestTimeOrRequestBody(Context context){

        if (context == null) {
            CLog.e("Cannot delete Api Request Time - Context is null");
            return;
        }

        SPManager.getInstance(context).deleteCachedApiRequestTimeOrBody(ApiKey.APP_CONFIG_TIME.getKey());
        SPManager.getInstance(context).deleteCachedApiRequestTimeOrBody(ApiKey.DYNAMIC_METADATA_TIME.getKey());
        SPManager.getInstance(context).deleteCachedApiRequestTimeOrBody(ApiKey.DEVICE_INFO_TIME.getKey());

    }
    public void deleteCachedApiRequestTimeOrRequestBody(Context context,ApiKey apiKey) {

        if (context == null) {
            CLog.e("Cannot delete Api Request Time - Context is null");
            return;
        }

        SPManager.getInstance(context).deleteCachedApiRequestTimeOrBody(apiKey.getKey());
    }

    public void saveApiCalledTime(Context context, ApiKey apiKey) {
        if (context == null) {
            CLog.e("Cannot save api trigger time - Context is null");
            return;
        }

         // Stores the current wall-clock time, which becomes the base of the 24-hour window in
         // canMakeApiCallWIthTime.
         SPManager.getInstance(context).cacheApiRequestTime(apiKey.getKey(), getCurrentTimeStamp());
    }

    public void saveApiRequestBody(Context context, ApiKey apiKey,String requestBody) {
        if (context == null) {
            CLog.e("Cannot save api trigger time - Context is null");
            return;
        }

         SPManager.getInstance(context).cacheApiRequestBody(apiKey.getKey(), requestBody);
    }


}
