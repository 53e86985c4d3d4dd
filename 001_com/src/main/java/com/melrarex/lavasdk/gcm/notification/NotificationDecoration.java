package com.melrarex.lavasdk.gcm.notification;

import com.melrarex.lavasdk.R;

/**
 * Mutable holder of notification display fields. The title, text and icon setters return this for
 * chaining.
 */
public class NotificationDecoration {

    /**
     * Defaults that hold until a setter runs: title "Alerts" and empty text.
     */
    private String title = "Alerts";
    private String text = "";
    private String groupName = null;
    private String groupMessageSenderId = null;
    /**
     * pushLocalNotification takes its icons from the application info, not from this field.
     */
    private int iconRes = R.drawable.app_icon_exec;
    private String user = null;
    private boolean isGroup = false;
    private String message = null;
    private String nodeId = null;

    /**
     *  Function to build instance of this class
     */
    public static NotificationDecoration newInstance() {
        return new NotificationDecoration();
    }

    /**
     * @return current object
     * @param title
     * @function sets title for current object
     */
    public NotificationDecoration setTitle(String title) {
        // Stored as given; null is not replaced by the default.
        this.title = title;
        return this;
    }

    /**
     *
     * @param text
     * @return current object
     * @function sets text for current object
     */
    public NotificationDecoration setText(String text) {
        this.text = text;
        return this;
    }

    /**
     *
     * @param name
     * @function sets group name
     */
    public void setGroupName(String name) {
        this.groupName = name;
    }

    /**
     *
     * @param message
     * @function sets message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @param groupMessageSenderId
     * @function sets groupMessageSenderId name
     */
    public void setGroupMessageSenderId(String groupMessageSenderId) {
        this.groupMessageSenderId = groupMessageSenderId;
    }

    /**
     *
     * @param user
     * @function sets user
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     *
     * @return isGroup
     */
    public boolean isGroup() {
        return isGroup;
    }

    /**
     *
     * @param group
     * @function It sets value for isGroup
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    /**
     *
     * @param iconRes
     * @return current object
     * @function It sets icon for notification for service
     */
    public NotificationDecoration setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * @return current object
     */
    public NotificationDecoration build() {
        // Returns the same object with no copy or validation. Later setter calls still change what
        // callers hold.
        return this;
    }

    /**
     *
     * @return iconRes
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @return text
     */
    public String getText() {
        return text;
    }

    /**
     *
     * @return message
     */
    public String getMessage() {
        return this.message;
    }

    /**
     *
     * @return groupName
     */
    public String getGroupName() {
        return this.groupName;
    }

    /**
     *
     * @return groupMessageSenderId
     */
    public String getGroupMessageSenderId() {
        return this.groupMessageSenderId;
    }

    /**
     *
     * @return user
     */
    public String getUser() {
        return this.user;
    }

    /**
     *
     * @return nodeId
     */
    public String getNodeId() {
        return nodeId;
    }

    /**
     *
     * @param nodeId
     */
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
