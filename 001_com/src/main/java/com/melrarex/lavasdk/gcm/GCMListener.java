/*
 * Callback for a received notification, given its tag, id and data bundle.
 */
package com.melrarex.lavasdk.gcm;

import android.os.Bundle;

public interface GCMListener
{
    void onNotificationRecieved(String notificationTag, String notificationID, Bundle bundle);
}
