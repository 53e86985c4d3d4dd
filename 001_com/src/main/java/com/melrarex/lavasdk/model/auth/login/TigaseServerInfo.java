/*
 * Carries the server address returned at login: host URL, port and domain name, each read from the
 * same-named JSON key. The port is kept as the String that was sent, so callers parse it before
 * using it as a number.
 */
package com.melrarex.lavasdk.model.auth.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TigaseServerInfo {

    @SerializedName("hostURL")
    @Expose
    private String hostURL;

    @SerializedName("portNumber")
    @Expose
    private String portNumber;

    @SerializedName("domainName")
    @Expose
    private String domainName;

    public String getDomainName() {
        return domainName;
    }

    public String getHostURL() {
        return hostURL;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setHostURL(String hostURL) {
        this.hostURL = hostURL;
    }

    public void setPortNumber(String portNumber) {
        this.portNumber = portNumber;
    }
}
