/*
 * Parses a user-list reply and reports it to GetUserListListener. On 200, the body is mapped onto
 * UserListRoot by Gson. A new thread runs UserListSyncTask to insert the users into the database.
 */
package com.melrarex.lavasdk.network.responsehandler.executive;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.model.executive.auth.UserListRoot;
import com.melrarex.lavasdk.network.observer.executive.GetUserListListener;

public class GetUserListHandler {

    public static void handle(
            Context context,
            int responseCode,
            String response,
            GetUserListListener callback
    ) {

        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(response)) {
            callback.onUserListFetched(false, -1, null, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        try {
            final int status = responseCode;
            if (status == 200) {
                UserListRoot userListRoot = new Gson().fromJson(response, UserListRoot.class);
                // The thread starts before the callback runs and is never joined. The listener may
                // therefore run while inserts are still in progress.
                Thread taskThread = new Thread(new UserListSyncTask(userListRoot, context));
                taskThread.start();
                callback.onUserListFetched(true, status, userListRoot, response);
            } else {
                // Non-200 replies pass the real status and the raw body, with no parsing.
                callback.onUserListFetched(false, status, null, response);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                // A Gson failure on a 200 body lands here, and it is reported as -1 with
                // PARSE_ERROR.
                callback.onUserListFetched(false, -1, null, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
        }
    }

}
