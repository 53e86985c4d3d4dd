/*
 * Gson-mapped model of a chat push payload, with one string field per JSON key named in
 * @SerializedName and setters that return this so calls can be chained. isGroup decides between
 * group and direct chat from both the chatType text and the presence of a groupId.
 */
package com.melrarex.lavasdk.gcm;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of a chat notification, in a group or {@link ChatType#DIRECT} chat
 *
 * @see ChatType
 */
public class ChatNotificationModel {


    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("lastName")
    @Expose
    private String lastName;

    @SerializedName("fromUserId")
    @Expose
    private String fromUserId;

    @SerializedName("notificationType")
    @Expose
    private String notificationType;

    /**
     * Holds a ChatType name as text; isGroup compares it ignoring case.
     */
    @SerializedName("chatType")
    @Expose
    private String chatType;

    @SerializedName("groupId")
    @Expose
    private String groupId;

    @SerializedName("groupName")
    @Expose
    private String groupName;

    @SerializedName("body")
    @Expose
    private String body;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * No-argument constructor that Gson can use to create instances before filling fields.
     */
    public ChatNotificationModel() {
        super();
    }

    public String getBody() {
        return body;
    }

    public String getChatType() {
        return chatType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when chatType matches "GROUP" ignoring case and groupId is non-empty; "group" with
     * an empty groupId, or a null chatType, counts as not a group.
     */
    public boolean isGroup() {
        return ChatType.GROUP.name().equalsIgnoreCase(chatType) && !TextUtils.isEmpty(groupId);
    }

    /**
     * Returns this so setter calls can be chained.
     */
    public ChatNotificationModel setBody(String body) {
        this.body = body;
        return this;
    }

    public ChatNotificationModel setChatType(String chatType) {
        this.chatType = chatType;
        return this;
    }

    public ChatNotificationModel setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public ChatNotificationModel setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
        return this;
    }

    public ChatNotificationModel setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public ChatNotificationModel setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public ChatNotificationModel setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public ChatNotificationModel setNotificationType(String notificationType) {
        this.notificationType = notificationType;
        return this;
    }

    public ChatNotificationModel setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String toString() {
        // Includes the message body and sender names, so logged output carries chat content.
        return "ChatNotificationModel{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", chatType='" + chatType + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", body='" + body + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Values expected in chatType, compared by name.
     */
    public enum ChatType {
        DIRECT,
        GROUP
    }
}
