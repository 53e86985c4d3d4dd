/*
 * Holds one startup dependency from the notification JSON: the trigger value, the argument name
 * and field, the operation name and a free-form data map, all mapped by Gson from snake_case keys.
 * NotificationLayout resolves the trigger value to an Operation and, depending on it and on
 * whether the argument name is present, turns the dependency into an ArgOperation. It is
 * Parcelable, and writeToParcel and the Parcel constructor handle the fields in the same order.
 */
package com.melrarex.lavasdk.model.dynamicnotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

public class StartupDependency implements Parcelable {

  @Expose
  @SerializedName("arg_dep_value")
  private String argDepValue;

  @Expose
  @SerializedName("arg_data")
  private LinkedTreeMap<String, Object> argData;

  @Expose
  @SerializedName("arg_name_field")
  private String argNameField;

  @Expose
  @SerializedName("arg_name")
  private String argName;

  @Expose
  @SerializedName("arg_operation")
  private String argOperation;

  /**
   * Unlike the fields above it has no Gson annotations; it is written to the parcel as a nested
   * Parcelable and may be null.
   */
  private ArgDependencyArgData dependencyArgData;

  public StartupDependency() {
  }

  protected StartupDependency(Parcel in) {
    argDepValue = in.readString();
    // argData goes through Java serialization, so its values must be Serializable. Gson's map is
    // serialized as a plain map, so its entries are copied back into a LinkedTreeMap.
    Map<String, Object> restoredArgData = (Map<String, Object>) in.readSerializable();
    if (restoredArgData != null) {
      argData = new LinkedTreeMap<>();
      argData.putAll(restoredArgData);
    }
    argNameField = in.readString();
    argName = in.readString();
    argOperation = in.readString();
    // readParcelable returns null when a null was written, so an unset value comes back as null;
    // this read must stay last to match writeToParcel.
    dependencyArgData = in.readParcelable(ArgDependencyArgData.class.getClassLoader());
  }

  public static final Creator<StartupDependency> CREATOR = new Creator<StartupDependency>() {
    @Override
    public StartupDependency createFromParcel(Parcel in) {
      return new StartupDependency(in);
    }

    @Override
    public StartupDependency[] newArray(int size) {
      return new StartupDependency[size];
    }
  };

  public LinkedTreeMap<String, Object> getArgData() {
    return argData;
  }

  public String getArgDepValue() {
    return argDepValue;
  }

  public String getArgName() {
    return argName;
  }

  public String getArgNameField() {
    return argNameField;
  }

  public String getArgOperation() {
    return argOperation;
  }

  public ArgDependencyArgData getDependencyArgData() {
    return dependencyArgData;
  }

  public void setArgData(LinkedTreeMap<String, Object> argData) {
    this.argData = argData;
  }

  public void setArgDepValue(String argDepValue) {
    this.argDepValue = argDepValue;
  }

  public void setArgName(String argName) {
    this.argName = argName;
  }

  public void setArgNameField(String argNameField) {
    this.argNameField = argNameField;
  }

  public void setArgOperation(String argOperation) {
    this.argOperation = argOperation;
  }

  public void setDependencyArgData(ArgDependencyArgData dependencyArgData) {
    this.dependencyArgData = dependencyArgData;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(argDepValue);
    // A null map is written and read back as null, which the Parcel constructor checks before
    // copying.
    dest.writeSerializable(argData);
    dest.writeString(argNameField);
    dest.writeString(argName);
    dest.writeString(argOperation);
    dest.writeParcelable(dependencyArgData, flags);
  }
}
