/*
 * Holds the payload of an offer message as flat strings mapped by Gson. It covers title,
 * description, question, sponsor name and notification type, an image URL and a video URL each
 * with its own loading text, and two content slots. Every field is a String with no default, so
 * any key missing from the JSON reads back as null. Setters store values unchecked.
 */
package com.melrarex.lavasdk.model.gcmoffer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {
    /**
     * Each content slot is a type and URL pair held in two separate fields. Nothing here keeps
     * them consistent, so changing one leaves its partner as it was.
     */
    @SerializedName("content1_type")
    @Expose
    private String content1Type;
    @SerializedName("content1_url")
    @Expose
    private String content1Url;
    @SerializedName("content2_type")
    @Expose
    private String content2Type;
    @SerializedName("content2_url")
    @Expose
    private String content2Url;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The loading texts sit beside image_url and video_url but are separate fields, so each may be
     * null independently of its URL.
     */
    @SerializedName("image_loading_text")
    @Expose
    private String imageLoadingText;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Stored as the raw string from the JSON; no values are checked or mapped to constants here.
     */
    @SerializedName("notification_type")
    @Expose
    private String notificationType;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("sponsor_name")
    @Expose
    private String sponsorName;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("video_loading_text")
    @Expose
    private String videoLoadingText;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;

    public String getContent1Type() {
        return content1Type;
    }

    public String getContent1Url() {
        return content1Url;
    }

    public String getContent2Type() {
        return content2Type;
    }

    public String getContent2Url() {
        return content2Url;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLoadingText() {
        return imageLoadingText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getQuestion() {
        return question;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoLoadingText() {
        return videoLoadingText;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setContent1Type(String content1Type) {
        this.content1Type = content1Type;
    }

    public void setContent1Url(String content1Url) {
        this.content1Url = content1Url;
    }

    public void setContent2Type(String content2Type) {
        this.content2Type = content2Type;
    }

    public void setContent2Url(String content2Url) {
        this.content2Url = content2Url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageLoadingText(String imageLoadingText) {
        this.imageLoadingText = imageLoadingText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoLoadingText(String videoLoadingText) {
        this.videoLoadingText = videoLoadingText;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
