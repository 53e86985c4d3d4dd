/*
 * Gson model for a profile picture's silhouette flag and URL, read from JSON keys is_silhouette
 * and url.
 */
package com.melrarex.lavasdk.social.fb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @Expose
    @SerializedName("is_silhouette")
    public boolean isSilhouette;

    @Expose
    @SerializedName("url")
    public String url;

}
