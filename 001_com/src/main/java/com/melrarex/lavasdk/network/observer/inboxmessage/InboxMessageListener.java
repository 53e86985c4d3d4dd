/*
 * Passes a flag, a message and a LavaInboxMessage list in one callback; it does not extend
 * BaseObserver.
 */
package com.melrarex.lavasdk.network.observer.inboxmessage;

import com.melrarex.lavasdk.model.inboxmessage.LavaInboxMessage;

import java.util.List;

/**
 * Interface observer for the inbox messages
 */

public interface InboxMessageListener {
    void onInboxMessage(boolean nwSuccess, String message, List<LavaInboxMessage> responseMessages);
}
