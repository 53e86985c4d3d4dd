/*
 * One callback passes an Android Context with a success flag and a notification title and body.
 */
package com.melrarex.lavasdk.network.observer.dynamicnotification;

import android.content.Context;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface DynamicNotificationMetaDataFetchListener extends BaseObserver {
    void onDynamicNotificationFetched(Context context, boolean success, String title, String body);
}
