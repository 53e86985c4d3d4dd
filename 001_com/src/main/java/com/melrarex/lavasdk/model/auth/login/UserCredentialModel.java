/*
 * Builds the login request body that Gson serializes: external id, external system, domain,
 * password and a third-party flag. Each setter assigns its field and returns this. That lets a
 * request be built in one chained expression, such as new
 * UserCredentialModel().setExternalId(id).setPassword(pw). Fields left unset stay null, and the
 * flag defaults to false.
 */
package com.melrarex.lavasdk.model.auth.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCredentialModel {

    @SerializedName("externalId")
    @Expose
    private String externalId;

    @SerializedName("externalSystem")
    @Expose
    private String externalSystem;

    @SerializedName("domain")
    @Expose
    private String domain;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("isThirdPartyLogin")
    @Expose
    private boolean isThirdPartyLogin;

    public String getDomain() {
        return domain;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getExternalSystem() {
        return externalSystem;
    }

    public String getPassword() {
        return password;
    }

    public boolean isThirdPartyLogin() {
        return isThirdPartyLogin;
    }

    public UserCredentialModel setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public UserCredentialModel setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public UserCredentialModel setExternalSystem(String externalSystem) {
        this.externalSystem = externalSystem;
        return this;
    }

    public UserCredentialModel setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Sets the flag that is written under the JSON key isThirdPartyLogin; it also returns this so
     * the chain can go on.
     */
    public UserCredentialModel setThirdPartyLogin(boolean thirdPartyLogin) {
        isThirdPartyLogin = thirdPartyLogin;
        return this;
    }
}
