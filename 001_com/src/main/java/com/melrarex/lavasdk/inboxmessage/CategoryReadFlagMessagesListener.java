/*
 * Continues a query filtered by both category and read flag. When the last-modified time arrives,
 * the saved context, state, category and flag are forwarded to
 * checkLastModifiedTimeAndFetchInboxMessage. There the primitive flag is boxed into a non-null
 * Boolean, so the read filter is always applied. The time lookup's status and message are ignored;
 * only the time decides between a server download and a local read.
 */
package com.melrarex.lavasdk.inboxmessage;

import android.content.Context;

import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageGenericOperationListener;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageListener;

class CategoryReadFlagMessagesListener implements InboxMessageGenericOperationListener {

    final Context context;

    final InboxMessageListener inboxMessageListener;

    final LavaInboxMessageManager.State state;

    final LavaInboxMessageManager manager;

    final String category;

    final boolean filterFlag;

    CategoryReadFlagMessagesListener(LavaInboxMessageManager manager, Context context, LavaInboxMessageManager.State state,
                                            String category, boolean isRead, InboxMessageListener inboxMessageListener) {
        this.manager = manager;
        this.context = context;
        this.state = state;
        this.category = category;
        this.filterFlag = isRead;
        this.inboxMessageListener = inboxMessageListener;
    }

    @Override
    public void onInboxMessageGenericOperation(boolean status, String message, long lastModifiedTime) {
        manager.checkLastModifiedTimeAndFetchInboxMessage(this.context, this.state, this.category, this.filterFlag, lastModifiedTime, this.inboxMessageListener);
    }
}
