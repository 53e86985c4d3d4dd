/*
 * Finishes a query that needed a server download. On success it reads the refreshed local store
 * with the saved state, category and read filter and reports that list. On failure it passes on
 * the server's message with a null list. When no listener was given, the local store is not read
 * at all.
 */
package com.melrarex.lavasdk.inboxmessage;

import android.content.Context;

import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.model.inboxmessage.LavaInboxMessage;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageListener;

import java.util.List;

class LocalMessagesFetchCallback implements LavaInboxMessageManager.FetchResultCallback {

    final String category;

    final Boolean flag;

    final InboxMessageListener inboxMessageListener;

    final Context context;

    final LavaInboxMessageManager.State state;

    final LavaInboxMessageManager manager;

    LocalMessagesFetchCallback(LavaInboxMessageManager manager, InboxMessageListener inboxMessageListener, Context context,
                                      LavaInboxMessageManager.State state, String category, Boolean isRead) {
        this.manager = manager;
        this.inboxMessageListener = inboxMessageListener;
        this.context = context;
        this.state = state;
        this.category = category;
        this.flag = isRead;
    }

    @Override
    public void onFetchComplete(boolean status, String message) {
        if (status) {
            if (this.inboxMessageListener != null) {
                List<LavaInboxMessage> messages = MySQLiteHelper.getInstance(context).getInboxMessageList(this.state, this.category, this.flag);
                // The status stays true even for an empty result; only the text changes to "No
                // messages", as on the manager's direct local path.
                message = messages != null && !messages.isEmpty() ? "success" : "No messages";
                this.inboxMessageListener.onInboxMessage(true, message, messages);
            }
        } else {
            if (this.inboxMessageListener != null) {
                this.inboxMessageListener.onInboxMessage(false, message, null);
            }
        }
    }
}
