package com.melrarex.lavasdk.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One sponsor opt-in of the profile: its name and whether the user agreed. */
public class OptIn {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("value")
    @Expose
    private boolean value;

    public OptIn() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
