/*
 * Holds a user's profile record as Gson reads it: user and app ids, the user type, a list of
 * sponsor opt-ins, and the nested Lava profile.
 */
package com.melrarex.lavasdk.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileData {
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("app_id")
    @Expose
    private String appId;
    @SerializedName("user_type")
    @Expose
    private String userType;
    /**
     * The field name differs from its key: the JSON key "opt_in" fills sponsorsOptIn, and if the
     * key is missing the field stays null.
     */
    @SerializedName("opt_in")
    @Expose
    private List<OptIn> sponsorsOptIn;
    /**
     * The nested object is parsed using Lava's own field mappings, so Lava's key names apply
     * inside it.
     */
    @SerializedName("lava")
    @Expose
    private Lava lava;

    public String getAppId() {
        return appId;
    }

    @SerializedName("scoped_tags")
    public Lava getLava() {
        return lava;
    }

    public List<OptIn> getSponsorsOptIn() {
        return sponsorsOptIn;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLava(Lava lava) {
        this.lava = lava;
    }

    public void setSponsorsOptIn(List<OptIn> sponsorsOptIn) {
        this.sponsorsOptIn = sponsorsOptIn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
