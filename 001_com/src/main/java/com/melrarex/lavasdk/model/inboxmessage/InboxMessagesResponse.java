/*
 * Wraps one inbox response as Gson reads it: a last-modified timestamp, the list of
 * InboxMessageData entries, and a MessageBean.
 */
package com.melrarex.lavasdk.model.inboxmessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrarex.lavasdk.model.MessageBean;

import java.util.ArrayList;

public class InboxMessagesResponse {
    @SerializedName("last_modified_datetime")
    @Expose
    private Long lastModifiedDatetime;
    /**
     * This starts as null, so a response without a "list" key yields a null list rather than an
     * empty one, and callers must check before iterating.
     */
    @SerializedName("list")
    @Expose
    private ArrayList<InboxMessageData> list = null;
    /**
     * This key is camelCase, unlike the other keys, so the JSON must use exactly "messageBean".
     */
    @SerializedName("messageBean")
    @Expose
    private MessageBean messageBean;

    public Long getLastModifiedDatetime() {
        return lastModifiedDatetime;
    }

    public ArrayList<InboxMessageData> getList() {
        return list;
    }

    public MessageBean getMessageBean() {
        return messageBean;
    }

    public void setLastModifiedDatetime(Long lastModifiedDatetime) {
        this.lastModifiedDatetime = lastModifiedDatetime;
    }

    public void setList(ArrayList<InboxMessageData> list) {
        this.list = list;
    }

    public void setMessageBean(MessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
