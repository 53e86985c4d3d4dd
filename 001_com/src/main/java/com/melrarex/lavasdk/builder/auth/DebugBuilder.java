/*
 * Assembles a human-readable, multi-line debug report of user state from values the caller
 * supplies through chained setters; nothing is read from LSDK. build walks the fields in a fixed
 * order and writes each section followed by a blank line, so the report layout depends on that
 * order. Unlike the JSON builders, the result is a plain String, and the class does not implement
 * GenericJsonBuilder.
 */
package com.melrarex.lavasdk.builder.auth;

import android.text.TextUtils;

import com.melrarex.lavasdk.model.auth.login.Account;
import com.melrarex.lavasdk.model.profile.Lava;
import com.melrarex.lavasdk.model.profile.ProfileData;
import com.melrarex.lavasdk.model.scopetags.UserTags;
import com.melrarex.lavasdk.model.scopetags.UserTagsData;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DebugBuilder {
    private String mInternalId;
    private String mExternalId;
    private String mNotificationToken;
    private String mSdkVersion;
    private String mUserType;
    private String mServer;
    /**
     * Defaults to false and, being a primitive, is always printed by build, unlike the string
     * fields, which are skipped when empty.
     */
    private boolean mTalkToServer = false;
    private UserTagsData mUserTagsData;
    private ProfileData mProfileData;
    private List<Account> mAccounts;
    private String mAuthorizationToken;
    private String mIpAddress;
    private Map<String, String> mPermissionMap;
    private String mUserLastLocation;

    private DebugBuilder() {
    }

    public static DebugBuilder getNewInstance() {
        return new DebugBuilder();
    }

    public String build() {
        // Simple string fields are written as "Label : value" followed by a blank line and are
        // skipped entirely when null or empty, so their labels vanish too.
        StringBuilder builder = new StringBuilder();

        try {
            if(!TextUtils.isEmpty(mInternalId)) {
                builder.append("LAVA user id : ").append(mInternalId).append("\n\n");
            }

            if(!TextUtils.isEmpty(mExternalId)) {
                builder.append("External user id : ").append(mExternalId).append("\n\n");
            }

            if(!TextUtils.isEmpty(mUserType)) {
                builder.append("User type : ").append(mUserType).append("\n\n");
            }

            if(!TextUtils.isEmpty(mNotificationToken)) {
                builder.append("Notification token : ").append(mNotificationToken).append("\n\n");
            }

            if(!TextUtils.isEmpty(mSdkVersion)) {
                builder.append("SDK version : ").append(mSdkVersion).append("\n\n");
            }

            if(!TextUtils.isEmpty(mServer)) {
                builder.append("Server : ").append(mServer).append("\n\n");
            }

            builder.append("Talk to server : ").append(mTalkToServer).append("\n\n");

            if(!TextUtils.isEmpty(mAuthorizationToken)) {
                builder.append("Authorization token : ").append(mAuthorizationToken).append("\n\n");
            }

            if(!TextUtils.isEmpty(mUserLastLocation)) {
                builder.append("User last location : ").append(mUserLastLocation).append("\n\n");
            }

            // The profile section always appears: "Not downloaded" when no ProfileData was set,
            // "is empty" when it has no Lava part, otherwise first name, last name and email
            // lines. Those getter results are appended as returned, so a null name prints as
            // "null".
            if(mProfileData != null) {
                builder.append("User profile info :-\n");

                Lava profileData = mProfileData.getLava();
                if(profileData != null) {
                    builder.append("First name : ").append(profileData.getFirstName()).append("\n")
                            .append("Last name : ").append(profileData.getLastName()).append("\n")
                            .append("Email  : ").append(profileData.getEmail());
                } else {
                    builder.append("User profile info is empty");
                }
            } else {
                builder.append("User profile info :- Not downloaded");
            }
            builder.append("\n\n");

            // The header is written before the list is checked, so a null list yields "User scoped
            // tags : -User scoped tags is empty" on one line.
            if(mUserTagsData != null) {
                builder.append("User scoped tags : -");
                List<UserTags> userTags = mUserTagsData.getUserTags();
                if(userTags != null) {
                    for(UserTags tags : userTags) {
                        // Entries with an empty scope are skipped, label and all; an entry with a
                        // scope but null tags prints just "scope : ".
                        if(!TextUtils.isEmpty(tags.getScope())) {
                            builder.append("\n").append(tags.getScope()).append(" : ");
                            if(tags.getTags() != null) {
                                builder.append(tags.getTags().toString());
                            }
                        }
                    }
                } else {
                    builder.append("User scoped tags is empty");
                }
            } else {
                builder.append("User scoped tags :- Not downloaded");
            }
            builder.append("\n\n");

            // The accounts header and entries appear only for a non-empty list, but the blank-line
            // separator after it is always written, as is the one after the IP address.
            if(mAccounts != null && !mAccounts.isEmpty()) {
                builder.append("User account : - ");
                for(Account account : mAccounts) {
                    builder.append("\nExternal system : ").append(account.getExternalSystem());
                    builder.append("\nExternal user id : ").append(account.getExternalId());
                }
            }
            builder.append("\n\n");

            if(!TextUtils.isEmpty(mIpAddress)) {
                builder.append("Ip address : ").append(mIpAddress);
            }
            builder.append("\n\n");

            // Permissions come last, with no trailing separator; the lines follow the key set's
            // iteration order, which depends on the map the caller passed.
            if(mPermissionMap != null) {
                builder.append("Permissions");
                Set<String> keys = mPermissionMap.keySet();
                for(String key : keys) {
                    builder.append("\n").append(key).append(" : ").append(mPermissionMap.get(key));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    public DebugBuilder setAccounts(List<Account> accounts) {
        mAccounts = accounts;
        return this;
    }

    public DebugBuilder setAuthorizationToken(String authorizationToken) {
        mAuthorizationToken = authorizationToken;
        return this;
    }

    public DebugBuilder setExternalId(String externalId) {
        mExternalId = externalId;
        return this;
    }

    public DebugBuilder setInternalId(String internalId) {
        mInternalId = internalId;
        return this;
    }

    public DebugBuilder setIpAddress(String ipAddress) {
        mIpAddress = ipAddress;
        return this;
    }

    public DebugBuilder setNotificationToken(String notificationToken) {
        mNotificationToken = notificationToken;
        return this;
    }

    public DebugBuilder setPermissionMap(Map<String, String> permissionMap) {
        mPermissionMap = permissionMap;
        return this;
    }

    public DebugBuilder setProfileData(ProfileData profileData) {
        mProfileData = profileData;
        return this;
    }

    public DebugBuilder setSdkVersion(String sdkVersion) {
        mSdkVersion = sdkVersion;
        return this;
    }

    public DebugBuilder setServer(String server) {
        mServer = server;
        return this;
    }

    public DebugBuilder setTalkToServer(boolean talkToServer) {
        mTalkToServer = talkToServer;
        return this;
    }

    public DebugBuilder setUserLastLocation(String userLastLocation) {
        mUserLastLocation = userLastLocation;
        return this;
    }

    public DebugBuilder setUserTagsData(UserTagsData userTagsData) {
        mUserTagsData = userTagsData;
        return this;
    }

    public DebugBuilder setUserType(String userType) {
        mUserType = userType;
        return this;
    }
}
