/*
 * Carries an addTag request across the fetch of user tags data, which may come from memory,
 * storage or the server. On success it passes the data, scope and tag to the manager's add step;
 * on failure it reports to the caller's listener.
 */
package com.melrarex.lavasdk.usertags;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.model.scopetags.UserTagsData;
import com.melrarex.lavasdk.network.observer.usertags.UserTagsListener;

class AddTagCallback implements UserTagsListener {
    final LavaUserTagsManager manager;
    final String scope;
    final String tag;
    final UserTagsListener listener;

    AddTagCallback(LavaUserTagsManager manager, String scope, String tag, UserTagsListener listener) {
        this.manager = manager;
        this.scope = scope;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onUserTags(boolean success, String resultStr, UserTagsData userTagsData) {
        // Only the success flag picks the branch and resultStr is dropped; null data on success is
        // left for the manager to reject.
        if (success) {
            manager.doAddTagAfterScopeTagDataReceived(userTagsData, scope, tag, listener);
        } else {
            CLog.e("unable to get ScopeTagData, cannot do add tag");
            if (listener != null) {
                listener.onUserTags(false, "unable to get ScopeTagData, cannot do add tag", null);
            }
        }
    }
}
