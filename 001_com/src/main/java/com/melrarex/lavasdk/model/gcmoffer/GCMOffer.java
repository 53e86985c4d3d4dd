/*
 * Pairs a device token with an offer Message, both mapped by Gson from the deviceToken and message
 * keys; the fields are plain holders with no checks.
 */
package com.melrarex.lavasdk.model.gcmoffer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GCMOffer {
    @SerializedName("message")
    @Expose
    private Message message;

    @SerializedName("deviceToken")
    @Expose
    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }

    public Message getMessage() {
        return message;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
