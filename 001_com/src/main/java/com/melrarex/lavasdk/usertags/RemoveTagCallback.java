/*
 * Carries a removeTag request across the fetch of user tags data, then passes the fetched data,
 * scope and tag to doRemoveTagAfterScopeTagDataReceived, or reports a failed fetch to the caller's
 * listener.
 */
package com.melrarex.lavasdk.usertags;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.model.scopetags.UserTagsData;
import com.melrarex.lavasdk.network.observer.usertags.UserTagsListener;

class RemoveTagCallback implements UserTagsListener {
    final LavaUserTagsManager manager;
    final String scope;
    final String tag;
    final UserTagsListener listener;

    RemoveTagCallback(LavaUserTagsManager manager, String scope, String tag, UserTagsListener listener) {
        this.manager = manager;
        this.scope = scope;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onUserTags(boolean success, String resultStr, UserTagsData userTagsData) {
        if (success) {
            manager.doRemoveTagAfterScopeTagDataReceived(userTagsData, scope, tag, listener);
        } else {
            CLog.e("unable to get ScopeTagData, cannot do remove tag");
            // The listener may be null, in which case the failure is only logged; the fetch's
            // resultStr is replaced by a fixed message.
            if (listener != null) {
                listener.onUserTags(false, "unable to get ScopeTagData, cannot do remove tag", null);
            }
        }
    }
}
