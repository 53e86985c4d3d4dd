/*
 * Carries out inbox message operations by pairing a server call through ApiManager with the local
 * MySQLiteHelper store. A query first asks the server for the inbox last-modified time. A small
 * listener object holding the query's filters then calls
 * checkLastModifiedTimeAndFetchInboxMessage, which either downloads the full list first or reads
 * the local store at once. State changes and deletions go to the server first, and their callbacks
 * change local rows only on success. Counts come only from the local store, so they reflect the
 * last successful download.
 */
package com.melrarex.lavasdk.inboxmessage;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.model.inboxmessage.InboxMessageData;
import com.melrarex.lavasdk.model.inboxmessage.LavaInboxMessage;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageGenericOperationListener;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageListener;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton class to manage any operation regarding inbox message
 */

public class LavaInboxMessageManager {

    public static final String INBOX_MESSAGE = "inbox_message";

    public static final String INBOX_MESSAGE_ID = "inbox_message_id";

    /**
     * A zero time means the time is unknown. checkLastModifiedTimeAndFetchInboxMessage always
     * downloads when it sees zero, and getLastModifiedTime reports zero when it fails.
     */
    public static final long DEFAULT_LAST_MODIFIED_TIME = 0l;

    public static final String TITLE = "title";

    private static LavaInboxMessageManager sInstance = null;

    private LavaInboxMessageManager() {

    }

    public static LavaInboxMessageManager getInstance() {
        if (sInstance == null) {
            sInstance = new LavaInboxMessageManager();
        }
        return sInstance;
    }

    /**
     * Returns the "title" field of the payload. The result is an empty string when the JSON has no
     * such field, and null when the payload is null, empty or not valid JSON; parse errors are
     * printed, not thrown.
     */
    public static String getTitleFromPayload(String payload) {
        String title = null;
        try {
            if (!TextUtils.isEmpty(payload)) {
                JSONObject payloadJson = new JSONObject(payload);
                title = payloadJson.optString(TITLE);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return title;
    }

    /**
     * The lowercase name of each constant ("all", "read", "unread") is also the status text that
     * updateMessageStateLocally writes.
     */
    public enum State {
        ALL,
        READ,
        UNREAD
    }

    /**
     * Chooses between server and local data. For example, with a local time of 1500, a current
     * time of 1500 reads the local list directly. A current time of 1600 or 0 triggers a full
     * download, after which LocalMessagesFetchCallback reads the local list with the same filters.
     */
    final void checkLastModifiedTimeAndFetchInboxMessage(final Context context, final State state, final String category,
            Boolean isRead, long currentLastModifiedTime, final InboxMessageListener inboxMessageListener) {
        long localLastModifiedTime = MySQLiteHelper.getInstance(context).getInboxMessageLastModifiedTime();

        // fetch messages from the server when the last modified time is unknown or has changed
        if (currentLastModifiedTime == DEFAULT_LAST_MODIFIED_TIME || currentLastModifiedTime != localLastModifiedTime) {
            getInboxMessageListFromServer(context, state, new LocalMessagesFetchCallback(this, inboxMessageListener, context,  state, category, isRead));
        } else {
            List<LavaInboxMessage> messages = MySQLiteHelper.getInstance(context).getInboxMessageList(state, category, isRead);
            if (inboxMessageListener != null) {
                String message = messages != null && !messages.isEmpty() ? "success" : "No messages";
                inboxMessageListener.onInboxMessage(true, message, messages);
            }
        }
    }

    /**
     * A null context is reported to the listener as a failure with the zero time, before any
     * network call. Otherwise the request goes through ApiManager with LSDK.Auth.getInternalId().
     */
    public void getLastModifiedTime(Context context, InboxMessageGenericOperationListener inboxMessageLastModifiedTime) {
        if (context == null) {
            CLog.e("getLastModifiedTime is failed - Context is null");
            if (inboxMessageLastModifiedTime != null) {
                inboxMessageLastModifiedTime.onInboxMessageGenericOperation(false, "error -Context is null", DEFAULT_LAST_MODIFIED_TIME);
            }
            return;
        }
        ApiManager.getsInstance(context).getInboxMessageLastModifiedTime(LSDK.Auth.getInternalId(), false, 1, inboxMessageLastModifiedTime);
    }

    /**
     * With a null context this only logs, and the listener is never called. Otherwise the result
     * arrives asynchronously through DefaultMessagesFetchListener.
     */
    public void getMessages(Context context, State state, InboxMessageListener inboxMessageListener) {
        if (context == null) {
            CLog.e("getMessages is failed - Context is null");
            return;
        }
        getLastModifiedTime(context, new DefaultMessagesFetchListener(this, context, state, inboxMessageListener));
    }

    /**
     * Same flow as the unfiltered query, narrowed to one category through
     * CategoryMessagesListener.
     */
    public void getMessages(Context context, State state, String category, InboxMessageListener inboxMessageListener) {
        if (context == null) {
            CLog.e("getMessages is failed - Context is null");
            return;
        }
        getLastModifiedTime(context, new CategoryMessagesListener(this, context, state, category, inboxMessageListener));
    }

    public void getMessages(Context context, State state, String category, boolean isRead, InboxMessageListener inboxMessageListener) {
        if (context == null) {
            CLog.e("getMessages is failed - Context is null");
            return;
        }
        getLastModifiedTime(context, new CategoryReadFlagMessagesListener(this, context, state, category, isRead, inboxMessageListener));
    }

    public void getMessages(Context context, State state, boolean isRead, InboxMessageListener inboxMessageListener) {
        if (context == null) {
            CLog.e("getMessages is failed - Context is null");
            return;
        }
        getLastModifiedTime(context, new ReadFlagMessagesListener(this, context, state, isRead, inboxMessageListener));
    }

    /**
     * Counts stored messages without contacting the server. A null context returns 0, the same
     * value as an empty inbox, and a null category or read flag means no filter.
     */
    public int getNumberOfMessages(Context context, State state) {
        if (context == null) {
            CLog.e("getNumberOfMessages is failed - Context is null");
            return 0;
        }
        return MySQLiteHelper.getInstance(context).getNumberOfMessages(state, null, null);
    }

    public int getNumberOfMessages(Context context, State state, String category) {
        if (context == null) {
            CLog.e("getNumberOfMessages is failed - Context is null");
            return 0;
        }
        return MySQLiteHelper.getInstance(context).getNumberOfMessages(state, category, null);
    }

    public int getNumberOfMessages(Context context, State state, String category, boolean isRead) {
        if (context == null) {
            CLog.e("getNumberOfMessages is failed - Context is null");
            return 0;
        }
        return MySQLiteHelper.getInstance(context).getNumberOfMessages(state, category, isRead);
    }

    public int getNumberOfMessages(Context context, State state, boolean isRead) {
        if (context == null) {
            CLog.e("getNumberOfMessages is failed - Context is null");
            return 0;
        }
        return MySQLiteHelper.getInstance(context).getNumberOfMessages(state, null, isRead);
    }

    /**
     * ServerMessagesResponseHandler replaces the local messages and then reports to the callback.
     * A null context returns without calling the callback, so a waiting caller gets no answer.
     */
    public void getInboxMessageListFromServer(Context context, State state, final FetchResultCallback fetchResultCallback) {
        if (context == null) {
            CLog.e("getInboxMessageListFromServer is failed - Context is null");
            return;
        }
        ApiManager.getsInstance(context).getInboxMessageList(LSDK.Auth.getInternalId(), false, 1,
                new ServerMessagesResponseHandler(this, context, fetchResultCallback));
    }

    /**
     * Local rows change only when UpdateMessageStateCallback sees the server succeed. A null
     * context or a null state logs and returns without calling the listener.
     */
    public void changeMessagesState(Context context, List<String> messageIds, final State state, final InboxMessageUpdateListener inboxMessageUpdateListener) {
        if (context == null) {
            CLog.e("changeMessagesState is failed - Context is null");
            return;
        }

        if (state == null) {
            CLog.e("changeMessagesState is failed - state is null");
            return;
        }
        ApiManager.getsInstance(context).changeInboxMessageState(LSDK.Auth.getInternalId(), messageIds, state,
                false, 1, new UpdateMessageStateCallback(this, context, messageIds, state, inboxMessageUpdateListener));
    }

    /**
     * Writes the lowercase state name for each id; for example, READ becomes "read". Any
     * exception, a null list included, is caught and printed, so ids before a failing one keep the
     * update and later ids are skipped.
     */
    final void updateMessageStateLocally(Context context, List<String> messageIds, State state) {
        try {
            for (String messageId : messageIds) {
                MySQLiteHelper.getInstance(context.getApplicationContext()).updateInboxMessageStatus(messageId, state.toString().toLowerCase());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes on the server first; DeleteMessagesCallback removes local rows only after success. A
     * null context returns without calling the listener.
     */
    public void deleteMessages(Context context, List<String> messageIds, InboxMessageUpdateListener inboxMessageUpdateListener) {
        if (context == null) {
            CLog.e("deleteMessages is failed - Context is null");
            return;
        }
        ApiManager.getsInstance(context).deleteInboxMessage(LSDK.Auth.getInternalId(), messageIds,
                false, 1, new DeleteMessagesCallback(this, context, messageIds, inboxMessageUpdateListener));
    }

    /**
     * Counts local rows whose status is "unread", the text that State.UNREAD produces. A null
     * context gives 0.
     */
    public int getUnreadCount(Context context) {
        if (context == null) {
            CLog.e("getInboxUnreadMessageCount is failed - Context is null");
            return 0;
        }
        return MySQLiteHelper.getInstance(context).getInboxMessageCount("unread");
    }

    /**
     * Shows a stored message as if it were an incoming notification, then marks it read. A null
     * context, an empty id, a missing local row or an empty payload each log and return before
     * anything is shown.
     */
    public void displayMessage(Context context, String messageId) {
        if (context == null) {
            CLog.e("displayMessage is failed - Context is null");
            return;
        } else if (TextUtils.isEmpty(messageId)) {
            CLog.e("displayMessage is failed - messageId is empty or null");
            return;
        }

        Map<String, String> notificationMap;
        // android.util.ArrayMap exists only from API 19, so older devices use a HashMap instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notificationMap = new ArrayMap<>();
        } else {
            notificationMap = new HashMap<>();
        }

        InboxMessageData inboxMessageData = MySQLiteHelper.getInstance(context.getApplicationContext()).getInboxMessage(messageId);
        if (inboxMessageData == null) {
            CLog.e("displayMessage is failed - Locally stored inboxMessage is null");
            return;
        }

        String messagePayload = inboxMessageData.getPayload();
        if (TextUtils.isEmpty(messagePayload)) {
            CLog.e("displayMessage is failed - payload is empty or null");
            return;
        }

        notificationMap.put("message", messagePayload);
        // using lava notification key to identify the source
        notificationMap.put("lava_notification", "true");
        try {
            // The notification is handled before the state update, so an exception here skips
            // marking the message read.
            LSDK.Notification.handleNotification(context.getApplicationContext(), notificationMap);
            String messageState = inboxMessageData.getState();
            if(TextUtils.isEmpty(messageState)) {
                CLog.e("Update Inbox message state is failed - messageState is empty or null");
                return;
            }

            // The comparison ignores case because updateMessageStateLocally stores lowercase
            // names, so "read" matches READ and no second server call is made.
            if (messageState.equalsIgnoreCase(LavaInboxMessageManager.State.READ.toString())) {
                CLog.d("Update Inbox message state not triggered - Message is already read");
            } else {
                List<String> messageIds = new ArrayList<>();
                messageIds.add(messageId);
                changeMessagesState(context, messageIds, LavaInboxMessageManager.State.READ, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    interface FetchResultCallback {

        public void onFetchComplete(boolean status, String message);
    }

}
