/*
 * Wraps a Gson-parsed reply that carries a MessageBean next to the Area records found under the
 * JSON key list.
 */
package com.melrarex.lavasdk.model.area;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrarex.lavasdk.model.MessageBean;

import java.util.List;

public class AreaResponse {
    @SerializedName("messageBean")
    @Expose
    private MessageBean messageBean;
    @SerializedName("list")
    @Expose
    private List<Area> area = null;

    public List<Area> getArea() {
        return area;
    }

    public MessageBean getMessageBean() {
        return messageBean;
    }

    public void setArea(List<Area> area) {
        this.area = area;
    }

    public void setMessageBean(MessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
