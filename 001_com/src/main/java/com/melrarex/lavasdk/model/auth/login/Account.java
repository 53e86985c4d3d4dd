/*
 * Describes one external account linked to a user, read by Gson from the accounts array of the
 * login reply and turned into log text by toString. Each field maps to the JSON key of the same
 * name, and all five are exposed to Gson.
 */
package com.melrarex.lavasdk.model.auth.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Account {

    @SerializedName("externalSystem")
    @Expose
    private String externalSystem;

    @SerializedName("externalId")
    @Expose
    private String externalId;
    @SerializedName("domain")
    @Expose
    private String domain;
    /**
     * A boxed Integer, so it stays null when the key is missing, while the primitive isVerified
     * falls back to false.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("isVerified")
    @Expose
    private boolean isVerified;

    public String getDomain() {
        return domain;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getExternalSystem() {
        return externalSystem;
    }

    public Integer getId() {
        return id;
    }

    public boolean getIsVerified() {
        return isVerified;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setExternalSystem(String externalSystem) {
        this.externalSystem = externalSystem;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsVerified(boolean verified) {
        isVerified = verified;
    }

    @Override
    public String toString() {
        // Prints id first, quotes the three string fields and writes null for any unset one;
        // User.printAccounts embeds this text between its markers.
        return "Account{" +
                "id=" + id +
                ", externalSystem='" + externalSystem + '\'' +
                ", externalId='" + externalId + '\'' +
                ", domain='" + domain + '\'' +
                ", isVerified=" + isVerified +
                '}';
    }
}
