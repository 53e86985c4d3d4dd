/*
 * One callback passes a flag, a response string and the pass as a String.
 */
package com.melrarex.lavasdk.network.observer.pass;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface InAppPassListener extends BaseObserver {
    void onInAppPassFetched(boolean isSdkProblem, String responseString, String pass);
}
