/*
 * Holds the login reply as parsed by Gson: the session token, its expiry value, the signed-in User
 * and a TigaseServerInfo with host, port and domain. Each part is read from the JSON key of the
 * same name and can be null when that key is absent.
 */
package com.melrarex.lavasdk.model.auth.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoggedUser {

    @SerializedName("token")
    @Expose
    private String token;

    /**
     * A boxed Long, so a missing key leaves it null rather than 0.
     */
    @SerializedName("tokenExpiryDate")
    @Expose
    private Long tokenExpiryDate;

    @SerializedName("user")
    @Expose
    private User user;

    @SerializedName("tigaseServerInfo")
    @Expose
    private TigaseServerInfo tigaseServerInfo;

    public TigaseServerInfo getTigaseServerInfo() {
        return tigaseServerInfo;
    }

    public String getToken() {
        return token;
    }

    public Long getTokenExpiryDate() {
        return tokenExpiryDate;
    }

    public User getUser() {
        return user;
    }

    public void setTigaseServerInfo(TigaseServerInfo tigaseServerInfo) {
        this.tigaseServerInfo = tigaseServerInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenExpiryDate(Long tokenExpiryDate) {
        this.tokenExpiryDate = tokenExpiryDate;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Labels itself LoginResponse, prints the user through User.toString or null when none is
        // set, and leaves out tigaseServerInfo.
        return "LoginResponse{" + "token='" + token + '\'' + ", tokenExpiryDate=" + tokenExpiryDate + ", user=" + (user == null ? null : user)
                + '}';
    }
}
