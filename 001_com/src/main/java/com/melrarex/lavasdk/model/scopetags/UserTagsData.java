/*
 * Holds a user id and that user's tags grouped by scope, which Gson reads from the "scoped_tags"
 * array into UserTags entries.
 */
package com.melrarex.lavasdk.model.scopetags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserTagsData {
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * This is null, not empty, when the JSON has no "scoped_tags" key.
     */
    @SerializedName("scoped_tags")
    @Expose
    private List<UserTags> userTags = null;

    public String getUserId() {
        return userId;
    }

    public List<UserTags> getUserTags() {
        return userTags;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserTags(List<UserTags> userTags) {
        this.userTags = userTags;
    }
}
