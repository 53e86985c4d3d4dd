/*
 * Holds one inbox message as Gson reads it from JSON, with each field bound to the snake_case key
 * named in its @SerializedName annotation. The getters and setters only read and write those
 * fields, with no checks.
 */
package com.melrarex.lavasdk.model.inboxmessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InboxMessageData {
    /**
     * The state is kept as the raw string from the JSON, and no values are checked or mapped here.
     */
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("message_id")
    @Expose
    private String messageId;
    /**
     * The payload stays an unparsed string, because this class does not look inside it.
     */
    @SerializedName("payload")
    @Expose
    private String payload;
    /**
     * The dates use boxed Long, so a key missing from the JSON leaves the field null rather than
     * zero, and callers must null-check before unboxing.
     */
    @SerializedName("created_date")
    @Expose
    private Long createdDate;
    @SerializedName("edited_date")
    @Expose
    private Long editedDate;
    @SerializedName("expiration_date")
    @Expose
    private Long expirationDate;

    public Long getCreatedDate() {
        return createdDate;
    }

    public Long getEditedDate() {
        return editedDate;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPayload() {
        return payload;
    }

    public String getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public void setEditedDate(Long editedDate) {
        this.editedDate = editedDate;
    }

    public void setExpirationDate(Long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
