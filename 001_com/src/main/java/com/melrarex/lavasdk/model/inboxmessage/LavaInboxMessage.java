/*
 * Carries a reduced inbox message (id, title, state, created and expiration dates) that Android
 * can pass between components through a Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and Android rebuilds instances through CREATOR.
 */
package com.melrarex.lavasdk.model.inboxmessage;

import android.os.Parcel;
import android.os.Parcelable;

public class LavaInboxMessage implements Parcelable {

    /**
     * Android needs this static CREATOR field to unparcel the class, and createFromParcel hands
     * the work to the protected Parcel constructor.
     */
    public static final Creator<LavaInboxMessage> CREATOR = new Creator<LavaInboxMessage>() {
        @Override
        public LavaInboxMessage createFromParcel(Parcel in) {
            return new LavaInboxMessage(in);
        }

        @Override
        public LavaInboxMessage[] newArray(int size) {
            return new LavaInboxMessage[size];
        }
    };
    private String state;
    private String messageId;
    private String title;
    private Long createdDate;
    private Long expirationDate;

    public LavaInboxMessage() {
    }

    /**
     * The argument order (messageId, title, state) differs from the parcel order, so positional
     * calls must follow this signature.
     */
    public LavaInboxMessage(String messageId, String title, String state, Long createdDate, Long expirationDate) {
        this.state = state;
        this.messageId = messageId;
        this.title = title;
        this.createdDate = createdDate;
        this.expirationDate = expirationDate;
    }

    /**
     * This reads the fields in exactly the order writeToParcel writes them: state, messageId,
     * title, createdDate, expirationDate. Reordering either side corrupts every field after the
     * change.
     */
    protected LavaInboxMessage(Parcel in) {
        state = in.readString();
        messageId = in.readString();
        title = in.readString();
        // readValue with Long's class loader restores the boxed Long, including null, which
        // readLong could not represent.
        createdDate = (Long) in.readValue(Long.class.getClassLoader());
        expirationDate = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // This returns 0 because no field holds a file descriptor.
        return 0;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public void setExpirationDate(Long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(state);
        parcel.writeString(messageId);
        parcel.writeString(title);
        // The dates use writeValue so that a null Long survives the round trip, because it writes
        // a type tag that readValue reads back.
        parcel.writeValue(createdDate);
        parcel.writeValue(expirationDate);
    }
}
