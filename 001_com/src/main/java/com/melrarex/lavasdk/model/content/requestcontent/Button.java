/*
 * Holds a button's title and action string. Gson fills them from the buttonTitle and action JSON
 * keys, and CREATOR rebuilds them from a Parcel.
 */
package com.melrarex.lavasdk.model.content.requestcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Button implements Parcelable {

  @SerializedName("buttonTitle")
  @Expose
  private String buttonTitle;

  @SerializedName("action")
  @Expose
  private String action;


  public Button() {
  }

  /**
   * Reads the two strings in the order writeToParcel writes them, title then action. Changing one
   * order without the other swaps the two values.
   */
  public Button(Parcel in) {
    buttonTitle = in.readString();
    action = in.readString();
  }

  public static final Creator<Button> CREATOR = new Creator<Button>() {
    @Override
    public Button createFromParcel(Parcel in) {
      return new Button(in);
    }

    @Override
    public Button[] newArray(int size) {
      return new Button[size];
    }
  };

  @Override
  public int describeContents() {
    // Zero means none of the written values are file descriptors.
    return 0;
  }

  public String getAction() {
    return action;
  }

  public String getButtonTitle() {
    return buttonTitle;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public void setButtonTitle(String buttonTitle) {
    this.buttonTitle = buttonTitle;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(buttonTitle);
    parcel.writeString(action);
  }
}
