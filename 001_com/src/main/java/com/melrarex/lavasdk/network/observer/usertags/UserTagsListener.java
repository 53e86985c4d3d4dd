/*
 * One callback passes a flag, an error message string and a UserTagsData model.
 */
package com.melrarex.lavasdk.network.observer.usertags;

import com.melrarex.lavasdk.model.scopetags.UserTagsData;
import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface UserTagsListener extends BaseObserver {
    void onUserTags(boolean nwSuccess, String errorMessage, UserTagsData userTagsData);
}
