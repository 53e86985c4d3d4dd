/*
 * Top-level body holding UserList entries under userList and a totalCount read as sent, not
 * counted from the list.
 */
package com.melrarex.lavasdk.model.executive.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserListRoot {
    @SerializedName( "totalCount")
    @Expose
    private Integer totalCount;

    /**
     * Starts empty, so a body without userList yields an empty list rather than null; setUserList
     * can still store null.
     */
    @SerializedName("userList")
    @Expose
    private List<UserList> userList = new ArrayList<>();

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<UserList> getUserList() {
        return userList;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserList(List<UserList> userList) {
        this.userList = userList;
    }
}
