/*
 * One callback passes a flag and a response string; not a BaseObserver.
 */
package com.melrarex.lavasdk.network.observer.inboxmessage;

public interface InboxMessageUpdateListener {
    void onInboxMessageUpdate(boolean isSdkProblem, String responseString);
}
