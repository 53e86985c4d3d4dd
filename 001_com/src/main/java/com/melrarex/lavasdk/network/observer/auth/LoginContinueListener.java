package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

/**
 * SDK interface observer set for the Continue Login button
 */

public interface LoginContinueListener extends BaseObserver {
    /**
     * Leading flag marks an authorization problem; resultString carries the backend result text.
     */
    void onContinue(boolean isSdkAuthorizationProblem, int HttpStatusCode, String resultString);
}
