/*
 * Feeds the result of getUserTagsData into processForTagsByScope, so getTagsByScope can answer
 * with one scope's tag set.
 */
package com.melrarex.lavasdk.usertags;

import com.melrarex.lavasdk.model.scopetags.UserTagsData;
import com.melrarex.lavasdk.network.observer.usertags.TagsByScopeListener;
import com.melrarex.lavasdk.network.observer.usertags.UserTagsListener;

class TagsByScopeCallback implements UserTagsListener {
    final LavaUserTagsManager manager;
    final String scope;
    final TagsByScopeListener listener;

    TagsByScopeCallback(LavaUserTagsManager manager, String scope, TagsByScopeListener listener) {
        this.manager = manager;
        this.scope = scope;
        this.listener = listener;
    }

    @Override
    public void onUserTags(boolean success, String resultStr, UserTagsData userTagsData) {
        // Unlike the other callbacks it ignores the success flag; null data or an empty scope is
        // rejected by the manager's own checks.
        manager.processForTagsByScope(scope, userTagsData, listener);
    }
}
