/*
 * Applies the result of changeMessagesState. The new state is written to the local rows only when
 * the server reports success, so a rejected change leaves them as they were. The caller's
 * listener, when present, receives the server's status and message either way; displayMessage
 * passes none.
 */
package com.melrarex.lavasdk.inboxmessage;

import android.content.Context;

import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageGenericOperationListener;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageUpdateListener;

import java.util.List;

/**
 * Callback used internally for changeMessagesState
 */
class UpdateMessageStateCallback implements InboxMessageGenericOperationListener {

    final InboxMessageUpdateListener inboxMessageUpdateListener;

    final Context context;

    final List messageIds;

    final LavaInboxMessageManager.State state;

    final LavaInboxMessageManager manager;

    UpdateMessageStateCallback(LavaInboxMessageManager manager, Context context, List messageIds, LavaInboxMessageManager.State state, InboxMessageUpdateListener inboxMessageUpdateListener) {
        this.manager = manager;
        this.context = context;
        this.messageIds = messageIds;
        this.state = state;
        this.inboxMessageUpdateListener = inboxMessageUpdateListener;
    }

    @Override
    public void onInboxMessageGenericOperation(boolean status, String message, long lastModifiedTime) {
        if (status) {
            // This runs before the listener is told, so a listener that reads the inbox again sees
            // the new state.
            manager.updateMessageStateLocally(context, messageIds, state);
        }
        if (inboxMessageUpdateListener != null) {
            inboxMessageUpdateListener.onInboxMessageUpdate(status, message);
        }
    }
}
