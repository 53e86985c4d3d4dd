/*
 * Looks up advertising ID info off the main thread through AdvertisingIdClient. Back on the main
 * thread, it saves a usable result via SPManager and reports to one observer. Any Throwable from
 * the lookup gives a null result instead of propagating.
 */
package com.melrarex.lavasdk.ad.android;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melrarex.lavasdk.sp.SPManager;

public class AdvertisingIdAsyncTask extends AsyncTask<Void, Void, AdvertisingIdClient.AdInfo> {
    private Context context;
    private final AdvertisingIdObserver externalObserver;

    public AdvertisingIdAsyncTask(Context context, AdvertisingIdObserver advertisingIdObserver) {
        // Only the application context is kept, not the context that was passed in.
        this.context = context.getApplicationContext();
        this.externalObserver = advertisingIdObserver;
    }

    @Override // android.os.AsyncTask
    protected AdvertisingIdClient.AdInfo doInBackground(Void... voidArr) {
        AdvertisingIdClient.AdInfo adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
            return adInfo;
        } catch (Throwable th) {
            th.printStackTrace();
            return adInfo;
        }
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(AdvertisingIdClient.AdInfo adInfo) {
        super.onPostExecute(adInfo);
        // Success needs non-null info with a non-empty ID. The observer is told in either case,
        // and gets null info when the lookup threw.
        boolean z = adInfo != null && !TextUtils.isEmpty(adInfo.getId());
        if (z) {
            SPManager.getInstance(this.context).setAdId(adInfo);
        }
        if (this.externalObserver != null) {
            this.externalObserver.onAdIdFetched(z, adInfo);
        }
    }
}
