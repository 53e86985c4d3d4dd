/*
 * Gson model that wraps the Data object found under the JSON key data.
 */
package com.melrarex.lavasdk.social.fb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Picture {

    @Expose
    @SerializedName("data")
    public Data data;

}
