/*
 * One callback passes a status flag, a message and a long user message id.
 */
package com.melrarex.lavasdk.network.observer.inboxmessage;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface InboxMessageGenericOperationListener extends BaseObserver {
    void onInboxMessageGenericOperation(boolean status, String message, long userMessageId);
}
