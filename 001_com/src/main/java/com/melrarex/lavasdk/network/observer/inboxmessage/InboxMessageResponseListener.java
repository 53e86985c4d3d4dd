/*
 * One callback passes a success flag, a response message and an InboxMessagesResponse model, with
 * no response code.
 */
package com.melrarex.lavasdk.network.observer.inboxmessage;

import com.melrarex.lavasdk.model.inboxmessage.InboxMessagesResponse;
import com.melrarex.lavasdk.network.observer.BaseObserver;

/**
 * Interface observer for the inbox messages response
 */

public interface InboxMessageResponseListener extends BaseObserver {
    void onInboxMessageResponse(boolean success, String responseMessage, InboxMessagesResponse inboxMessagesResponse);
}
