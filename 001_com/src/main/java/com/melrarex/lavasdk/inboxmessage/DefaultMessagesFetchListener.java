/*
 * Continues the unfiltered getMessages call. Once the last-modified time is known, it calls
 * checkLastModifiedTimeAndFetchInboxMessage with a null category and a null read flag, so only the
 * chosen State narrows the result. The lookup's status and message are not checked, and the
 * caller's listener receives the final list.
 */
package com.melrarex.lavasdk.inboxmessage;

import android.content.Context;

import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageGenericOperationListener;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageListener;

class DefaultMessagesFetchListener implements InboxMessageGenericOperationListener {

    final Context context;

    final InboxMessageListener inboxMessageListener;

    final LavaInboxMessageManager.State state;

    final LavaInboxMessageManager manager;

    DefaultMessagesFetchListener(LavaInboxMessageManager manager, Context context, LavaInboxMessageManager.State state, InboxMessageListener inboxMessageListener) {
        this.manager = manager;
        this.context = context;
        this.state = state;
        this.inboxMessageListener = inboxMessageListener;
    }

    @Override
    public void onInboxMessageGenericOperation(boolean status, String message, long lastModifiedTime) {
        manager.checkLastModifiedTimeAndFetchInboxMessage(this.context, this.state, null, null, lastModifiedTime, this.inboxMessageListener);
    }
}
