/*
 * Pairs a user id with that user's Lava profile from one user list entry, plus a local checked
 * flag that holds selection state.
 */
package com.melrarex.lavasdk.model.executive.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserList {
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @SerializedName("lava")
    @Expose
    private Lava lava;
    @SerializedName("user_id")
    @Expose
    private String userId;
    private boolean checked = false;

    public Lava getLava() {
        return lava;
    }

    public String getUserId() {
        return userId;
    }

    public void setLava(Lava lava) {
        this.lava = lava;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserList{" +
                "userId='" + userId + '\'' +
                ", lava=" + (lava == null ? null : lava) +
                ", checked=" + checked +
                '}';
    }
}
