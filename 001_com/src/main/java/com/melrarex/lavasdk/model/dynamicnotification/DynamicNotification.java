/*
 * Top-level dynamic notification model: an id and a MetaData object, filled by Gson from the id
 * and meta_data keys. It can also be written to and rebuilt from a Parcel.
 */
package com.melrarex.lavasdk.model.dynamicnotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicNotification implements Parcelable {

  @SerializedName("id")
  @Expose
  private String id;
  @SerializedName("meta_data")
  @Expose
  private MetaData metaData;

  public DynamicNotification() {
  }

  protected DynamicNotification(Parcel in) {
    id = in.readString();
    // MetaData's class loader is needed to create the nested Parcelable. A metaData written as
    // null reads back as null.
    metaData = in.readParcelable(MetaData.class.getClassLoader());
  }

  public static final Creator<DynamicNotification> CREATOR = new Creator<DynamicNotification>() {
    @Override
    public DynamicNotification createFromParcel(Parcel in) {
      return new DynamicNotification(in);
    }

    @Override
    public DynamicNotification[] newArray(int size) {
      return new DynamicNotification[size];
    }
  };

  public String getId() {
    return id;
  }

  public MetaData getMetaData() {
    return metaData;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setMetaData(MetaData metaData) {
    this.metaData = metaData;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(id);
    // Written after the id to match the read order in the constructor.
    parcel.writeParcelable(metaData, i);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
