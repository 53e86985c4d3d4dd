/*
 * Holds one scope and its set of tag strings, as Gson reads them from the "scope" and "tags" keys.
 */
package com.melrarex.lavasdk.model.scopetags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

public class UserTags {
    @SerializedName("scope")
    @Expose
    private String scope;
    /**
     * A HashSet drops duplicate tags from the JSON array and keeps no order, and the field stays
     * null when the key is absent.
     */
    @SerializedName("tags")
    @Expose
    private HashSet<String> tags = null;

    public String getScope() {
        return scope;
    }

    public HashSet<String> getTags() {
        return tags;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTags(HashSet<String> tags) {
        this.tags = tags;
    }
}
