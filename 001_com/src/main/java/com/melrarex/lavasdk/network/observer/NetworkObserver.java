/*
 * Declares two callbacks: one gets a request's full outcome with its JSON, error list, originating
 * observer and request; the other gets that request when a token expires.
 */
package com.melrarex.lavasdk.network.observer;

import com.melrarex.lavasdk.network.CommonRequest;

import java.util.List;

public interface NetworkObserver extends BaseObserver {
    void onApiResponse(boolean isSuccess, int responseCode, String message, String json,
                       List<String> errors, BaseObserver baseObserver, CommonRequest request);

    void onTokenExpired(CommonRequest oldIntent);
}
