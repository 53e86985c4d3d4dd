/*
 * Continues a category query once the server's inbox last-modified time arrives. The saved
 * context, state and category go to checkLastModifiedTimeAndFetchInboxMessage, which either
 * downloads the list again or reads the local store. The read filter is passed as null, so
 * messages in that category are returned whatever their read flag. The status and message of the
 * time lookup are not consulted; only the time matters.
 */
package com.melrarex.lavasdk.inboxmessage;

import android.content.Context;

import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageGenericOperationListener;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageListener;

class CategoryMessagesListener implements InboxMessageGenericOperationListener {

    final Context context;

    final InboxMessageListener inboxMessageListener;

    final LavaInboxMessageManager.State state;

    final LavaInboxMessageManager manager;

    final String category;

    CategoryMessagesListener(LavaInboxMessageManager manager, Context context, LavaInboxMessageManager.State state,
                                    String category, InboxMessageListener inboxMessageListener) {
        this.manager = manager;
        this.context = context;
        this.state = state;
        this.category = category;
        this.inboxMessageListener = inboxMessageListener;
    }

    @Override
    public void onInboxMessageGenericOperation(boolean status, String message, long lastModifiedTime) {
        manager.checkLastModifiedTimeAndFetchInboxMessage(this.context, this.state, this.category, null, lastModifiedTime, this.inboxMessageListener);
    }

}
