/*
 * One callback passes a flag, a Base64 string and a HashCode model, with no response code.
 */
package com.melrarex.lavasdk.network.observer.auth;

import com.melrarex.lavasdk.model.auth.login.HashCode;
import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface UserCodeListener extends BaseObserver {
    void onUserCode(boolean isSdkAuthorizationProblem, String byteArrayBase64, HashCode hashCode);

}
