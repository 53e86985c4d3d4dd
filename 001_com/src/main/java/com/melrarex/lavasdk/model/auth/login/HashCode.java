package com.melrarex.lavasdk.model.auth.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The user's bar code: a string of digits (even length, as ITF needs). */
public class HashCode {

    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
