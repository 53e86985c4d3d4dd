/*
 * Carries metadata for one image tied to a message and a conversation: ids, sender and recipient,
 * time, local path and remote URLs. It converts to and from JSON with a fresh Gson on each call,
 * and it can flatten its set fields into a string map. The ID_ constants act as both the JSON keys
 * and the map keys, so the two forms use the same names. Setters return this so that calls can
 * chain.
 */
package com.melrarex.lavasdk.model.executive.image;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ImageMeta {

    public static final String ID_imageId = "imageId";
    public static final String ID_messageId = "messageId";
    public static final String ID_conversationId = "conversationId";
    public static final String ID_to = "to";
    public static final String ID_from = "from";
    public static final String ID_time = "time";
    public static final String ID_localPath = "localPath";
    public static final String ID_imageUrl = "imageUrl";
    public static final String ID_imageThumbnailUrl = "thumbNailUrl";

    @SerializedName(ID_imageId)
    @Expose
    private String imageId;

    @SerializedName(ID_messageId)
    @Expose
    private String messageId;

    @SerializedName(ID_conversationId)
    @Expose
    private String conversationId;

    @SerializedName(ID_from)
    @Expose
    private String from;

    @SerializedName(ID_to)
    @Expose
    private String to;

    /**
     * Primitive, so it reads 0 when the key is absent, and toJson always writes it, unlike null
     * strings, which Gson skips.
     */
    @SerializedName(ID_time)
    @Expose
    private long time;

    @SerializedName(ID_localPath)
    @Expose
    private String localPath;

    @SerializedName(ID_imageUrl)
    @Expose
    private String imageUrl;

    @SerializedName(ID_imageThumbnailUrl)
    @Expose
    private String imageThumbnailUrl;

    /**
     * Serves as the empty fallback in fromJson; Gson also builds instances through this
     * no-argument constructor.
     */
    public ImageMeta() {
    }


    /**
     * Any parse failure is printed and swallowed, giving an empty ImageMeta. Gson itself returns
     * null for null or empty input, so the result can still be null.
     */
    public static ImageMeta fromJson(String json) {
        try {
            return new Gson().fromJson(json, ImageMeta.class);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return new ImageMeta();
    }


    /**
     * Builds a new map of only the set fields: strings that are neither null nor "", and time only
     * when it is above 0. For example, time 1500 becomes "1500", while 0 is left out. Changes to
     * the returned map do not touch this object.
     */
    public Map<String, String> getAllProperties() {
        HashMap<String, String> map = new HashMap();
        if (!TextUtils.isEmpty(imageId)) {
            map.put(ID_imageId, imageId);
        }
        if (!TextUtils.isEmpty(messageId)) {
            map.put(ID_messageId, messageId);
        }
        if (!TextUtils.isEmpty(conversationId)) {
            map.put(ID_conversationId, conversationId);
        }
        if (!TextUtils.isEmpty(from)) {
            map.put(ID_from, from);
        }
        if (!TextUtils.isEmpty(to)) {
            map.put(ID_to, to);
        }
        if (time > 0) {
            map.put(ID_time, String.valueOf(time));
        }
        if (!TextUtils.isEmpty(localPath)) {
            map.put(ID_localPath, localPath);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            map.put(ID_imageUrl, imageUrl);
        }
        if (!TextUtils.isEmpty(imageThumbnailUrl)) {
            map.put(ID_imageThumbnailUrl, imageThumbnailUrl);
        }
        return map;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageThumbnailUrl() {
        return imageThumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTime() {
        return time;
    }

    public String getTo() {
        return to;
    }


    public ImageMeta setConversationId(String conversationId) {
        this.conversationId = conversationId;
        return this;
    }

    public ImageMeta setFrom(String from) {
        this.from = from;
        return this;
    }

    public ImageMeta setImageId(String imageId) {
        this.imageId = imageId;
        return this;
    }

    public ImageMeta setImageThumbnailUrl(String imageThumbnailUrl) {
        this.imageThumbnailUrl = imageThumbnailUrl;
        return this;
    }

    public ImageMeta setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ImageMeta setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public ImageMeta setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public ImageMeta setTime(long time) {
        this.time = time;
        return this;
    }

    public ImageMeta setTo(String to) {
        this.to = to;
        return this;
    }


    /**
     * Returns "" instead of throwing if serialization fails; fields that are null are left out of
     * the output.
     */
    public String toJson() {

        String ret = "";
        try {
            ret = new Gson().toJson(this, ImageMeta.class);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return ret;
    }


    /**
     * Gives the JSON form, so logging an ImageMeta prints its JSON.
     */
    @Override
    public String toString() {
        return toJson();
    }
}
