package com.melrarex.lavasdk.network.observer.test;

import com.melrarex.lavasdk.network.observer.BaseObserver;

/**
 * Interface observer set for the push notification test
 */

public interface PushNotificationTestListener extends BaseObserver {
    /**
     * Only a success flag and the notification payload string are delivered.
     */
    void onPushNotificationTest(boolean nwSuccess, String notificationPayload);
}
