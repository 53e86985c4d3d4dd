/*
 * Represents one message-centre entry from one of three sources: a cached local message read by
 * Gson through the SerializedName keys, a Rover Notification, or a Lava inbox message. The source
 * is known by which transient reference is non-null, and isSeen, setSeen, equals and compareTo
 * branch on it. Marking a message seen also reports it to the SDK it came from. Ordering is newest
 * first, by Rover delivery date or by mReceiveTime.
 */
package com.belravel.nba.mobile.messagecentre;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.model.inboxmessage.LavaInboxMessage;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageUpdateListener;
import com.belravel.android.integrations.rover.RoverIntegration;

import io.rover.campaigns.notifications.domain.Notification;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Comparable<Message> {

    private String attachmentURL;
    @SerializedName("alert")
    private String mAlert;
    @SerializedName("app_id")
    private String mAppId;
    @SerializedName("badge")
    private String mBadge;
    @SerializedName("payload")
    private String mPayload;
    @SerializedName("receive_time")
    private long mReceiveTime;
    @SerializedName("sound")
    private String mSound;
    @SerializedName("tag")
    private String mTag;

    /**
     * These are transient so Gson leaves them out of the cache, which means cached messages come
     * back with both references null and behave as local messages.
     */
    private transient Notification roverMessage = null;
    private transient LavaInboxMessage lavaInboxMessage = null;

    /**
     * Not transient, so both flags are saved and restored with the other fields.
     */
    private boolean isSelected = false;
    private boolean isSeen = false;
    private transient InboxMessageUpdateListener lavaMessageUpdateListener;

    public Message() {
        roverMessage = null;
    }

    public Message(LavaInboxMessage message, InboxMessageUpdateListener l) {
        this.lavaInboxMessage = message;
        this.lavaMessageUpdateListener = l;
        // A missing creation date becomes 0, which puts the message after every dated one in the
        // newest-first order.
        this.mReceiveTime = message.getCreatedDate() == null ? 0 : message.getCreatedDate();
        this.mAlert = message.getTitle();

        // Any state other than READ or UNREAD leaves isSeen at false.
        if (message.getState().equalsIgnoreCase("READ")) {
            isSeen = true;
        } else if (message.getState().equalsIgnoreCase("UNREAD")) {
            isSeen = false;
        }
    }

    public Message(Notification message) {
        roverMessage = message;
        // Delivery time in milliseconds becomes the receive time, which feeds hashCode and the
        // non-Rover branch of compareTo.
        mReceiveTime = message.getDeliveredAt().getTime();
    }

    public String getAlert() {
        return mAlert;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getBadge() {
        return mBadge;
    }

    public String getPayload() {
        return mPayload;
    }

    long getReceiveTime() {
        return mReceiveTime;
    }

    public String getSound() {
        return mSound;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isRoverMessage() {
        return roverMessage != null;
    }

    public boolean isLavaMessage() {
        return lavaInboxMessage != null;
    }

    public Notification getRoverMessage() {
        return roverMessage;
    }

    public LavaInboxMessage getLavaInboxMessage() {
        return lavaInboxMessage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSeen(boolean isSeen) {
        this.isSeen = isSeen;
        // Only true is pushed to the SDKs; setting false changes the local flag alone.
        if (this.isSeen && isRoverMessage()) {
            Log.d("roversdk", "rover message id(setSeen): " + roverMessage.getId());
            RoverIntegration.INSTANCE.markReadRoverMessage(roverMessage);
        }
        if (this.isSeen && isLavaMessage()) {
            String messageId = lavaInboxMessage.getMessageId();
            Log.d("lavasdk", "Lava message id(setSeen): " + messageId);
            // The local state is set before the network call because isSeen reads this state for
            // Lava messages, so the row shows as read at once.
            lavaInboxMessage.setState("READ");
            List<String> list = new ArrayList<>();
            list.add(messageId);
            LSDK.Inbox.markMessagesAsRead(list, lavaMessageUpdateListener);
        }
    }

    public boolean isSeen() {
        if (isRoverMessage()) {
            Log.d("roversdk", "rover message id(isSeen): " + roverMessage.getId());
            // Either the SDK's read flag or a local setSeen(true) counts as seen, so a tap shows
            // as read before the SDK catches up.
            return roverMessage.isRead() || isSeen;
        } else if (isLavaMessage()) {
            Log.d("lavasdk", "Lava message id(setSeen): " + lavaInboxMessage.getMessageId());
            return lavaInboxMessage.getState().equalsIgnoreCase("READ");
        } else {
            return isSeen;
        }
    }

    /**
     * Builds a local message stamped with the current time. The action and attachment URL are
     * packed into a JSON payload, and the adapter later reads "action" from it on tap.
     */
    static public Message compatMessageFrom(String message, String tag, String action, String attachmentUrl, String appId) {
        Message ret = new Message();
        ret.mAlert = message;
        ret.mAppId = appId;
        ret.mReceiveTime = System.currentTimeMillis();
        ret.mTag = tag;


        JSONObject payload = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of storing it, so a null
            // action gives a payload without "action".
            payload.put("action", action);
            payload.put("ycAttachmentUrl", attachmentUrl);
        } catch (JSONException e) {
            // Not expected here.
        }

        ret.mPayload = payload.toString();


        return ret;

    }

    @Override
    public int hashCode() {
        // Hashes the receive time alone, matching the time-based equality below.
        return Objects.hash(mReceiveTime);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // Two non-Rover messages are equal when their receive times match, and a Rover message
        // equals only itself. The activity's messageList.remove depends on this to find a cached
        // message from the adapter's copy.
        if (obj instanceof Message && !this.isRoverMessage()) {
            Message m = (Message) obj;
            return !m.isRoverMessage() && this.mReceiveTime == m.mReceiveTime;
        } else {
            return false;
        }
    }

    @Override
    public int compareTo(Message o) {
        // Both branches compare the other side first to sort newest first. Example: this at 2000
        // and o at 1000 gives Long.compare(1000, 2000) = -1, so this comes first. In the Rover
        // branch a non-Rover other is wrapped as a Date of its receive time.
        if (this.isRoverMessage()) {
            Date myDate = this.isRoverMessage() ? roverMessage.getDeliveredAt() : new Date(mReceiveTime);
            Date hisDate = o.isRoverMessage() ? o.roverMessage.getDeliveredAt() : new Date(o.mReceiveTime);
            return hisDate.compareTo(myDate);
        } else {
            return Long.compare(o.mReceiveTime, this.mReceiveTime);
        }
    }
}
