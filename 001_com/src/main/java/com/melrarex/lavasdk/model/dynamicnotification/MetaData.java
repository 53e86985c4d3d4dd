/*
 * Holds the metadata block of a dynamic notification, read by Gson from snake_case JSON keys:
 * startup dependencies, app arguments, a map of constants and a version number. It is also
 * Parcelable, so writeToParcel and the Parcel constructor must handle the four fields in the same
 * order: dependencies, args, constants, version.
 */
package com.melrarex.lavasdk.model.dynamicnotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MetaData implements Parcelable {
  @Expose
  @SerializedName("startup_dependencies")
  private List<StartupDependency> startupDependencies = new ArrayList<>();

  @Expose
  @SerializedName("app_args")
  private List<AppArg> appArgs = new ArrayList<>();

  @Expose
  @SerializedName("constant")
  private LinkedHashMap<String, Object> constant;

  @Expose
  @SerializedName("version")
  private Integer version;

  public MetaData() {
  }

  protected MetaData(Parcel in) {
    startupDependencies = in.createTypedArrayList(StartupDependency.CREATOR);
    appArgs = in.createTypedArrayList(AppArg.CREATOR);
    // The constants map goes through Java serialization, so every value in it must be Serializable
    // or writeToParcel fails; the cast back to LinkedHashMap is unchecked.
    constant = (LinkedHashMap<String, Object>) in.readSerializable();
    // readValue pairs with writeValue, which tags the type, so a null version comes back as null.
    version = (Integer) in.readValue(Integer.class.getClassLoader());
  }

  public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
    @Override
    public MetaData createFromParcel(Parcel in) {
      return new MetaData(in);
    }

    @Override
    public MetaData[] newArray(int size) {
      return new MetaData[size];
    }
  };

  public List<AppArg> getAppArgs() {
    return appArgs;
  }

  public LinkedHashMap<String, Object> getConstant() {
    return constant;
  }

  public List<StartupDependency> getStartupDependencies() {
    return startupDependencies;
  }

  public Integer getVersion() {
    return version;
  }

  public void setAppArgs(List<AppArg> appArgs) {
    this.appArgs = appArgs;
  }

  public void setConstant(LinkedHashMap<String, Object> constant) {
    this.constant = constant;
  }

  public void setStartupDependencies(List<StartupDependency> startupDependencies) {
    this.startupDependencies = startupDependencies;
  }

  public void setVersion(Integer version) {
    this.version = version;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(startupDependencies);
    dest.writeTypedList(appArgs);
    dest.writeSerializable(constant);
    dest.writeValue(version);
  }
}
