/*
 * Stores the result of a full inbox download and then tells a FetchResultCallback whether local
 * data is ready. A successful response with a list replaces every local message and records the
 * server's last-modified time. A failed request, or a response without a list, leaves the local
 * store untouched and reports failure. A null callback only skips the report, not the storage.
 */
package com.melrarex.lavasdk.inboxmessage;

import android.content.Context;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.model.inboxmessage.InboxMessagesResponse;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageResponseListener;

class ServerMessagesResponseHandler implements InboxMessageResponseListener {

    final LavaInboxMessageManager manager;

    final Context context;

    final LavaInboxMessageManager.FetchResultCallback fetchResultCallback;

    ServerMessagesResponseHandler(LavaInboxMessageManager manager, Context context, LavaInboxMessageManager.FetchResultCallback fetchResultCallback) {
        this.manager = manager;
        this.context = context;
        this.fetchResultCallback = fetchResultCallback;
    }

    @Override
    public void onInboxMessageResponse(boolean status, String message, InboxMessagesResponse inboxMessagesResponse) {
        CLog.d("Message size :" + inboxMessagesResponse);
        if (status) {
            if (inboxMessagesResponse == null || inboxMessagesResponse.getList() == null) {
                //invalid response, return
                if (fetchResultCallback != null) {
                    fetchResultCallback.onFetchComplete(false, "error - invalid response from server");
                }
                return;
            }
            // The order is delete, insert, then record the time, so the stored time matches the
            // server only once the new list is in place. A null server time is stored as 0, which
            // forces a download on the next query.
            MySQLiteHelper.getInstance(context).deleteAllInboxMessageEntry();
            MySQLiteHelper.getInstance(context).insertInboxMessageList(inboxMessagesResponse.getList());
            MySQLiteHelper.getInstance(context).updateInboxMessageLastModifiedTime(inboxMessagesResponse.getLastModifiedDatetime() == null ? 0 : inboxMessagesResponse.getLastModifiedDatetime());

            if (fetchResultCallback == null) {
                return;
            }
            fetchResultCallback.onFetchComplete(true, "success");
        } else {
            if (fetchResultCallback == null) {
                return;
            }
            fetchResultCallback.onFetchComplete(false, "error - fetching messages from server failed");
        }
    }
}
