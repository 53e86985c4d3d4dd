/*
 * One callback passes a flag, response code, a UserListRoot model and the raw response string
 * alongside it.
 */
package com.melrarex.lavasdk.network.observer.executive;

import com.melrarex.lavasdk.model.executive.auth.UserListRoot;
import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface GetUserListListener extends BaseObserver {
    void onUserListFetched(boolean isSdkAuthorizationProblem, int responseCode, UserListRoot userListRoot,
                           String responseString);
}
