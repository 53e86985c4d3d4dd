package com.melrarex.lavasdk.social.fb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The Graph /me answer (id, name, email, picture) plus the access token it was fetched with. */
public class FaceBookUser {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("picture")
    public Picture picture;

    public String mAccessToken;
}
