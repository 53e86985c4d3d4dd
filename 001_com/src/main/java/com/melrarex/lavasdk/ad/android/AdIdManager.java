/*
 * Coordinates advertising ID lookups so that only one AdvertisingIdAsyncTask is pending at a time,
 * while any number of observers wait on it. refreshAdId adds the caller to a set and starts a task
 * only if none is pending. The task calls back into this singleton, which forwards the result to
 * each queued observer. isLimitAdTrackingEnabled does not fetch; it reads the value saved through
 * LSDK.Ad and returns false when none is saved.
 */
package com.melrarex.lavasdk.ad.android;

import android.content.Context;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AdIdManager implements AdvertisingIdObserver {
    private static AdIdManager sInstance;
    private AdvertisingIdAsyncTask mAdvertisingIdAsyncTask;
    private Set<AdvertisingIdObserver> observerList = new HashSet();

    public static AdIdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdIdManager();
        }
        return sInstance;
    }

    public boolean isLimitAdTrackingEnabled() {
        AdvertisingIdClient.AdInfo savedAdId = LSDK.Ad.getSavedAdId();
        if (savedAdId != null) {
            return savedAdId.isLimitAdTrackingEnabled();
        }
        CLog.e("No saved adIfo");
        return false;
    }

    @Override // com.melrarex.lavasdk.ad.android.AdvertisingIdObserver
    public void onAdIdFetched(boolean z, AdvertisingIdClient.AdInfo adInfo) {
        this.mAdvertisingIdAsyncTask = null;
        // Observers are called from a copy, and the set is emptied first, so each registration
        // gets one result. An observer that registers again during the loop waits for the next
        // fetch.
        ArrayList arrayList = new ArrayList(this.observerList);
        this.observerList.clear();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((AdvertisingIdObserver) it.next()).onAdIdFetched(z, adInfo);
        }
        arrayList.clear();
    }

    public void refreshAdId(Context context, AdvertisingIdObserver advertisingIdObserver) {
        // A null observer still starts a fetch, and adding the same observer twice keeps one
        // entry.
        if (advertisingIdObserver != null) {
            this.observerList.add(advertisingIdObserver);
        }
        if (this.mAdvertisingIdAsyncTask == null) {
            this.mAdvertisingIdAsyncTask = new AdvertisingIdAsyncTask(context, this);
            this.mAdvertisingIdAsyncTask.execute(new Void[0]);
        }
    }
}
