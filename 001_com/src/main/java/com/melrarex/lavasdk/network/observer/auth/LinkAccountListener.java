/*
 * One callback passes a flag, HTTP response code and message after linking.
 */
package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface LinkAccountListener extends BaseObserver {
    void onLink(boolean nwSuccess, int httpResponseCode, String message);
}
