/*
 * Continues a getMessages call filtered only by read flag. When the inbox last-modified time
 * arrives, it calls checkLastModifiedTimeAndFetchInboxMessage with a null category, so every
 * category is searched, and with the flag boxed into a non-null Boolean. The time lookup's status
 * and message are ignored; only the time chooses between a server download and a local read.
 */
package com.melrarex.lavasdk.inboxmessage;

import android.content.Context;

import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageGenericOperationListener;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageListener;

class ReadFlagMessagesListener implements InboxMessageGenericOperationListener {

    final Context context;

    final InboxMessageListener inboxMessageListener;

    final LavaInboxMessageManager.State state;

    final LavaInboxMessageManager manager;

    final boolean filterFlag;

    ReadFlagMessagesListener(LavaInboxMessageManager manager, Context context, LavaInboxMessageManager.State state,
                                    boolean isRead, InboxMessageListener inboxMessageListener) {
        this.manager = manager;
        this.context = context;
        this.state = state;
        this.filterFlag = isRead;
        this.inboxMessageListener = inboxMessageListener;
    }

    @Override
    public void onInboxMessageGenericOperation(boolean status, String message, long lastModifiedTime) {
        manager.checkLastModifiedTimeAndFetchInboxMessage(context, state, null, filterFlag, lastModifiedTime, inboxMessageListener);
    }
}
