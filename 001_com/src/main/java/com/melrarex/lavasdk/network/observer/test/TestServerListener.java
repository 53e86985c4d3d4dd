package com.melrarex.lavasdk.network.observer.test;

import com.melrarex.lavasdk.network.observer.BaseObserver;

/**
 * SDK interface observer for the test server call.
 */

public interface TestServerListener extends BaseObserver {
    /**
     * Reports the raw HTTP response code beside a success flag and message.
     */
    void onTestServer(boolean nwSuccess, int httpResponseCode, String message);
}
