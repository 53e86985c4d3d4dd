/*
 * Carries a setTags request across the fetch of user tags data, then passes the fetched data,
 * scope and replacement set to doSetTagAfterScopeTagDatareceived, or reports a failed fetch to the
 * caller's listener.
 */
package com.melrarex.lavasdk.usertags;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.model.scopetags.UserTagsData;
import com.melrarex.lavasdk.network.observer.usertags.UserTagsListener;

import java.util.HashSet;

class SetTagCallback implements UserTagsListener {
    final LavaUserTagsManager manager;
    final String scope;
    /**
     * Raw HashSet, passed on unchanged; setTags does not check it, so a null or empty set reaches
     * the manager, which handles that case itself.
     */
    final HashSet tags;
    final UserTagsListener listener;

    SetTagCallback(LavaUserTagsManager manager, String scope, HashSet tags, UserTagsListener listener) {
        this.manager = manager;
        this.scope = scope;
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public void onUserTags(boolean success, String resultStr, UserTagsData userTagsData) {
        if (success) {
            manager.doSetTagAfterScopeTagDatareceived(userTagsData, scope, tags, listener);
        } else {
            CLog.e("unable to get ScopeTagData, cannot do set tags");
            if (listener != null) {
                listener.onUserTags(false, "unable to get ScopeTagData, cannot do set tags", null);
            }
        }
    }
}
