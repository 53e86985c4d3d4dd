/*
 * Process-wide singleton that holds the app configuration as an AppConfig parsed with Gson.
 * getAppConfig fills the cache lazily from JSON stored by SPManager, and persistChanges replaces
 * the cache from a given string. requestAppConfigFromServer asks ApiManager for a fresh config
 * when LavaApiExecuteManager allows the APP_CONFIG_TIME call. The context given on the first
 * getInstance call is kept for all later SPManager access.
 */
package com.melrarex.lavasdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.config.model.AppConfig;
import com.melrarex.lavasdk.manager.LavaApiExecuteManager;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.sp.SPManager;

public class AppConfigManager {
    private Context mContext;
    private AppConfig mAppConfig;
    private String TAG = "AppConfigManager";

    private static AppConfigManager sInstance;

    private AppConfigManager(Context c) {
        if (c != null) {
            mContext = c;
        }
    }

    /**
     * Later calls ignore their context argument. A null first context leaves mContext null for the
     * life of the process.
     */
    public synchronized static AppConfigManager getInstance(Context c) {
        if (sInstance == null) {
            sInstance = new AppConfigManager(c);
        }
        return sInstance;
    }

    /**
     * Errors from SPManager are caught and printed rather than thrown.
     */
    public void deleteAppConfig() {
        try {
            SPManager.getInstance(mContext).deleteAppConfig();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public AppConfig getAppConfig() {
        try {
            CLog.d("getAppConfig() called with: ");
            // Storage is read only while the cache is empty. If parsing throws or yields null,
            // mAppConfig stays null and the next call reads storage again.
            if (mAppConfig == null) {
                String json = SPManager.getInstance(mContext).getAppConfigJson();
                Gson gson = new Gson();
                mAppConfig = gson.fromJson(json, AppConfig.class);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mAppConfig;
    }

    public void persistChanges(String data) {
        CLog.d("persistChanges() called with: jsonConfig = [" + data + "]");

        // Null or empty data leaves the cache unchanged. When parsing throws, the assignment does
        // not happen and the previous config is kept.
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                mAppConfig = gson.fromJson(data, AppConfig.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void requestAppConfigFromServer(Context c) {
        try {
            // The request goes out only when the rate check for APP_CONFIG_TIME passes; any error
            // is printed and swallowed.
            if (LavaApiExecuteManager.getInstance().canMakeApiCallWIthTime(c, LavaApiExecuteManager.ApiKey.APP_CONFIG_TIME)) {
                CLog.d("requestAppConfigFromServer() called with: c = [" + c + "]");
                ApiManager.getsInstance(c).getAppConfig(false, 2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
