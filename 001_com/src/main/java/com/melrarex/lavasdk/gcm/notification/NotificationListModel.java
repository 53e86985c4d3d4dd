package com.melrarex.lavasdk.gcm.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationListModel {

    /**
     * Starts as an empty list. If JSON omits the field, Gson's use of the no-argument constructor
     * keeps it. setMessage can still make it null.
     */
    @SerializedName("message")
    @Expose
    private List<JSONObject> message = new ArrayList<JSONObject>();

    /**
     *
     * @return
     * The message
     */
    public List<JSONObject> getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(List<JSONObject> message) {
        this.message = message;
    }

}
