/*
 * Gson fills these fields by reflection. When the JSON omits them, code stays 0 and message stays
 * null.
 */
package com.melrarex.lavasdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The status part of a server answer: {"code":N,"message":"..."}. */
public class MessageBean {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("message")
    @Expose
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
