/*
 * Builds a string-to-string parameter map for a user list request from a role, a count and a start
 * offset. These are set by chained setters and can be read back through getters.
 */
package com.melrarex.lavasdk.builder.auth.executive;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.builder.GenericMapBuilder;

import java.util.HashMap;
import java.util.Map;

public class UserListBuilder implements GenericMapBuilder {

    private String userRole;
    private int count, start;

    public static UserListBuilder getNewInstance() {
        return new UserListBuilder();
    }

    @Override
    public Map<String, String> build() {
        Map<String, String> tempRequestMap = new HashMap<String, String>();
        try {
            // Unlike the JSON builders, this checks only for null, so an empty role is still sent
            // as "".
            if (this.userRole != null)
                tempRequestMap.put("userRole", this.userRole);
            // count and start are always written and default to "0" when never set;
            // setCount(20).setStart(40) gives "20" and "40".
            tempRequestMap.put("count", String.valueOf(this.count));
            tempRequestMap.put("start", String.valueOf(this.start));

        } catch (Throwable t) {
            t.printStackTrace();
            CLog.e("Unable to build ExecutiveLoginBuilder");
        }
        return tempRequestMap;
    }

    public int getCount() {
        return this.count;
    }

    public int getStart() {
        return this.start;
    }

    public String getUserRole() {
        return this.userRole;
    }

    public UserListBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public UserListBuilder setStart(int start) {
        this.start = start;
        return this;
    }

    public UserListBuilder setUserRole(String userRole) {
        this.userRole = userRole;
        return this;
    }

    /**
     * setUserRole takes a plain String, so this enum is not enforced; UserRole.executive.name()
     * yields the text "executive".
     */
    public enum UserRole {
        executive
    }
}
