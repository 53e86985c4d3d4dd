/*
 * Passes a flag, a result string and a HashSet of tags; not a BaseObserver.
 */
package com.melrarex.lavasdk.network.observer.usertags;

import java.util.HashSet;

public interface TagsByScopeListener {
    void onTagsByScope(boolean nwSuccess, String setResultString, HashSet<String> tagsByScope);
}
