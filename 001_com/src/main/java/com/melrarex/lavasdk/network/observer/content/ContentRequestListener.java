package com.melrarex.lavasdk.network.observer.content;

import com.melrarex.lavasdk.network.observer.BaseObserver;

/**
 * Content Request Listener.
 */
public interface ContentRequestListener extends BaseObserver {
    /**
     * @param responseCode network status code.
     * @param message      result String
     */
    void onContentRequest(boolean isBackendSuccess, int responseCode, String message, String timeTaken);
}
