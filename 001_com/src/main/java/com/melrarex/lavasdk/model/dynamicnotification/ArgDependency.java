/*
 * Models one dependency of an argument: a dependency value, an operation name and its field form,
 * a loosely typed arg_data map as Gson parsed it, and an ArgDependencyArgData object set
 * separately. It is Parcelable so the whole tree can travel inside AppArg's typed list.
 */
package com.melrarex.lavasdk.model.dynamicnotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

public class ArgDependency implements Parcelable {

  @SerializedName("arg_dep_value")
  @Expose
  private String argDepValue;

  @SerializedName("arg_operation")
  @Expose
  private String argOperation;

  @SerializedName("arg_operation_field")
  @Expose
  private String argOperationField;

  /**
   * Gson fills this map with raw JSON values, so its values may be strings, numbers, lists or
   * nested maps.
   */
  @SerializedName("arg_data")
  @Expose
  private com.google.gson.internal.LinkedTreeMap<String, Object> argData = null;

  /**
   * Has no Gson annotations. It is set through setDependencyArgData, and
   * ArgOperation.setAnalyticsDetails reads its action, category, params and server operation.
   */
  private ArgDependencyArgData dependencyArgData;

  public ArgDependency() {
  }

  protected ArgDependency(Parcel in) {
    argDepValue = in.readString();
    // The read result is only known to be a Map, so its entries are copied into a new
    // LinkedTreeMap to keep the field's declared type. A map written as null leaves argData null.
    Map<String, Object> restoredArgData = (Map<String, Object>) in.readSerializable();
    if (restoredArgData != null) {
      argData = new LinkedTreeMap<>();
      argData.putAll(restoredArgData);
    }
    argOperation = in.readString();
    argOperationField = in.readString();
    // Uses ArgDependencyArgData's class loader to find the nested Parcelable. This read must stay
    // last to match writeToParcel.
    dependencyArgData = in.readParcelable(ArgDependencyArgData.class.getClassLoader());
  }

  public static final Creator<ArgDependency> CREATOR = new Creator<ArgDependency>() {
    @Override
    public ArgDependency createFromParcel(Parcel in) {
      return new ArgDependency(in);
    }

    @Override
    public ArgDependency[] newArray(int size) {
      return new ArgDependency[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  public LinkedTreeMap<String, Object> getArgData() {
    return argData;
  }

  public String getArgDepValue() {
    return argDepValue;
  }

  public String getArgOperation() {
    return argOperation;
  }

  public String getArgOperationField() {
    return argOperationField;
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

  public void setArgOperation(String argOperation) {
    this.argOperation = argOperation;
  }

  public void setArgOperationField(String argOperationField) {
    this.argOperationField = argOperationField;
  }

  public void setDependencyArgData(ArgDependencyArgData dependencyArgData) {
    this.dependencyArgData = dependencyArgData;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(argDepValue);
    parcel.writeSerializable(argData);
    parcel.writeString(argOperation);
    parcel.writeString(argOperationField);
    parcel.writeParcelable(dependencyArgData, i);
  }
}
