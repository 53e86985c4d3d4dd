/*
 * Process-wide singleton that keeps the SDK configuration, parsed with Gson from JSON stored by
 * SPManager. The first getInstance call loads it at once. When nothing is stored, a default with
 * analytics enabled and area disabled is saved and then parsed. persist writes the in-memory
 * config back, and deleteSdkConfig clears storage and reloads, which brings back that default.
 */
package com.melrarex.lavasdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.config.model.SdkConfig;
import com.melrarex.lavasdk.sp.SPManager;

public class SdkConfigManager {
    private Context mContext;
    private SdkConfig mConfig;
    private static SdkConfigManager sInstance;

    private SdkConfigManager(Context c) {
        if (c != null) {
            mContext = c;
        }
    }

    public synchronized static SdkConfigManager getInstance(Context c) {
        if (sInstance == null) {
            sInstance = new SdkConfigManager(c);
            // Loading happens inside the synchronized getInstance, so the first caller already
            // gets a populated config.
            sInstance.forceRefreshSdkConfig();
        }
        return sInstance;
    }

    public void deleteSdkConfig() {
        SPManager.getInstance(mContext).deleteSdkConfig();
        forceRefreshSdkConfig();
    }

    /**
     * Afterwards, any method that reaches SPManager passes it a null context.
     */
    public void destroy() {
        mContext = null;
    }

    public void forceRefreshSdkConfig() {
        String json = SPManager.getInstance(mContext).getSdkConfigJson();
        // The default is saved as well as used, so the next load finds it in storage.
        if(TextUtils.isEmpty(json)){
            json = "{\"analytics\":{\"enabled\":true},\"area\":{\"enabled\":false}}";
            SPManager.getInstance(mContext).saveSdkConfigJson(json);
        }
        try {
            Gson gson = new Gson();
            // If parsing throws, mConfig keeps its previous value, which is null on the first
            // load.
            mConfig = gson.fromJson(json, SdkConfig.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public SdkConfig getConfig() {
        return mConfig;
    }

    public void persist(){
        try {
            Gson gson = new Gson();
            // Serialises the current object, including any changes made to the instance that
            // getConfig returned.
            String json = gson.toJson(mConfig, SdkConfig.class);
            SPManager.getInstance(mContext).saveSdkConfigJson(json);
        } catch (Throwable e){
            e.printStackTrace();
            CLog.e("Unable to persist data");
        }
    }
}
