package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.network.observer.BaseObserver;

/**
 * SDK interface observer to set callback for the delete account functionality
 */

public interface DeleteAccountListener extends BaseObserver {
    /**
     * Leading flag marks an SDK authorization problem, then response code and message.
     */
    void onAccountDelete(boolean isSdkAuthorizationProblem, int responseCode, String message);
}
