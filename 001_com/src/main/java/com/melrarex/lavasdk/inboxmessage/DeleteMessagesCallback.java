/*
 * Completes deleteMessages after the server replies. Local rows for the given ids are removed only
 * when the server reports success, so a failed request leaves the local inbox unchanged. The
 * caller's listener, if there is one, then gets the server's status and message in both cases.
 */
package com.melrarex.lavasdk.inboxmessage;

import android.content.Context;

import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageGenericOperationListener;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageUpdateListener;

import java.util.List;

class DeleteMessagesCallback implements InboxMessageGenericOperationListener {

    final InboxMessageUpdateListener inboxMessageUpdateListener;

    final Context context;

    final List messageIds;

    final LavaInboxMessageManager manager;

    DeleteMessagesCallback(LavaInboxMessageManager manager, Context context, List messageIds, InboxMessageUpdateListener inboxMessageUpdateListener) {
        this.manager = manager;
        this.context = context;
        this.messageIds = messageIds;
        this.inboxMessageUpdateListener = inboxMessageUpdateListener;
    }

    @Override
    public void onInboxMessageGenericOperation(boolean status, String message, long lastModifiedTime) {
        // This runs before the listener is told, so a caller that reloads on success already sees
        // the deletion locally.
        if (status) {
            MySQLiteHelper.getInstance(context.getApplicationContext()).deleteInboxMessageEntry(messageIds);
        }

        if (inboxMessageUpdateListener != null) {
            inboxMessageUpdateListener.onInboxMessageUpdate(status, message);
        }
    }
}
