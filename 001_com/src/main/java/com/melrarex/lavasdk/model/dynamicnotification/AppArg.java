/*
 * Describes one argument of a dynamic notification: its name, display text, type, value and
 * loading messages, plus a list of ArgDependency entries, all read from JSON by Gson through the
 * annotated keys. Most values come in pairs, where the second key of each pair carries a _field
 * suffix. The object can also be written to and rebuilt from a Parcel. There the constructor and
 * writeToParcel must agree on one fixed field order, which differs from the declaration order.
 */
package com.melrarex.lavasdk.model.dynamicnotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppArg implements Parcelable {

    @SerializedName("arg_name")
    @Expose
    private String argName;

    @SerializedName("arg_type")
    @Expose
    private String argType;

    @SerializedName("arg_type_field")
    @Expose
    private String argTypeField;

    @SerializedName("loading_msg")
    @Expose
    private String loadingMsg;

    @SerializedName("loading_msg_field")
    @Expose
    private String loadingMsgField;

    @SerializedName("default_loading_msg")
    @Expose
    private String defaultLoadingMsg;

    @SerializedName("default_loading_msg_field")
    @Expose
    private String defaultLoadingMsgField;

    @SerializedName("arg_display_text")
    @Expose
    private String argDisplayText;

    @SerializedName("arg_value")
    @Expose
    private String argValue;

    @SerializedName("arg_value_field")
    @Expose
    private String argValueField;

    @SerializedName("arg_dependencies")
    @Expose
    private List<ArgDependency> argDependencies = new ArrayList<>();

    public AppArg() {
    }

    /**
     * Reads in writeToParcel's order: name, display text, value field, value, type field, type,
     * dependencies, then the four loading-message strings. Parcel values carry no names, so every
     * field must be read in exactly this sequence. A swap silently shifts every later field.
     */
    protected AppArg(Parcel in) {
        argName = in.readString();
        argDisplayText = in.readString();
        argValueField = in.readString();
        argValue = in.readString();
        argTypeField = in.readString();
        argType = in.readString();
        // Rebuilds each entry through ArgDependency.CREATOR. A list written as null comes back as
        // null, not as an empty list.
        argDependencies = in.createTypedArrayList(ArgDependency.CREATOR);
        loadingMsg = in.readString();
        loadingMsgField = in.readString();
        defaultLoadingMsg = in.readString();
        defaultLoadingMsgField = in.readString();
    }

    public static final Creator<AppArg> CREATOR = new Creator<AppArg>() {
        @Override
        public AppArg createFromParcel(Parcel in) {
            return new AppArg(in);
        }

        @Override
        public AppArg[] newArray(int size) {
            return new AppArg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ArgDependency> getArgDependencies() {
        return argDependencies;
    }

    public String getArgDisplayText() {
        return argDisplayText;
    }

    public String getArgName() {
        return argName;
    }

    public String getArgType() {
        return argType;
    }

    public String getArgTypeField() {
        return argTypeField;
    }

    public String getArgValue() {
        return argValue;
    }

    public String getArgValueField() {
        return argValueField;
    }

    public String getDefaultLoadingMsg() {
        return defaultLoadingMsg;
    }

    public String getDefaultLoadingMsgField() {
        return defaultLoadingMsgField;
    }

    public String getLoadingMsg() {
        return loadingMsg;
    }

    public String getLoadingMsgField() {
        return loadingMsgField;
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show through
     * getArgDependencies.
     */
    public void setArgDependencies(List<ArgDependency> dependencies) {
        this.argDependencies = dependencies;
    }

    public void setArgDisplayText(String argDisplayText) {
        this.argDisplayText = argDisplayText;
    }

    public void setArgName(String argName) {
        this.argName = argName;
    }

    public void setArgType(String argType) {
        this.argType = argType;
    }

    public void setArgTypeField(String argTypeField) {
        this.argTypeField = argTypeField;
    }

    public void setArgValue(String argValue) {
        this.argValue = argValue;
    }

    public void setArgValueField(String argValueField) {
        this.argValueField = argValueField;
    }

    public void setDefaultLoadingMsg(String defaultLoadingMsg) {
        this.defaultLoadingMsg = defaultLoadingMsg;
    }

    public void setDefaultLoadingMsgField(String defaultLoadingMsgField) {
        this.defaultLoadingMsgField = defaultLoadingMsgField;
    }

    public void setLoadingMsg(String loadingMsg) {
        this.loadingMsg = loadingMsg;
    }

    public void setLoadingMsgField(String loadingMsgField) {
        this.loadingMsgField = loadingMsgField;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(argName);
        parcel.writeString(argDisplayText);
        parcel.writeString(argValueField);
        parcel.writeString(argValue);
        parcel.writeString(argTypeField);
        parcel.writeString(argType);
        // Each ArgDependency writes its own fields here, so its Parcel constructor must also stay
        // in step with its writeToParcel.
        parcel.writeTypedList(argDependencies);
        parcel.writeString(loadingMsg);
        parcel.writeString(loadingMsgField);
        parcel.writeString(defaultLoadingMsg);
        parcel.writeString(defaultLoadingMsgField);
    }
}
