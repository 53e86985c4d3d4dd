/*
 * Holds the action to run for a notification argument. It keeps an Operation parsed from a key
 * string, a URL and view type for viewing, and action, category, params and server operation for
 * analytics. updateStartupDependencies applies a StartupDependency according to the operation.
 * setAnalyticsDetails copies the analytics fields from a dependency's ArgDependencyArgData. The
 * Parcel layout is hand-written: enums travel as ordinals and maps as counted key-value pairs.
 */
package com.melrarex.lavasdk.model.dynamicnotification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArgOperation implements Parcelable{
  private Operation operation;
  private String url;
  private NotificationView.ViewType viewType;
  // for analytics
  private String action;
  private String category;
  private Map<String, String> params;
  private Map<String, String> paramsFields;
  private String serverOperation;
  private String loadingMsg;

  protected ArgOperation(Parcel in) {
    url = in.readString();
    int tmpViewType = in.readInt();
    // -1 stands for a null view type; any other value is an ordinal. Reordering
    // NotificationView.ViewType constants would therefore change how written parcels decode.
    viewType = tmpViewType == -1 ? null : NotificationView.ViewType.values()[tmpViewType];
    action = in.readString();
    category = in.readString();
    serverOperation = in.readString();
    loadingMsg = in.readString();
    int paramsCount = in.readInt();
    String key;
    String value;
    // Only a positive count creates a map, so a map written as null and one written empty both
    // come back as null.
    if (paramsCount > 0) {
      params = new HashMap<>(paramsCount);
      for (int i = 0; i < paramsCount; i++) {
        key = in.readString();
        value = in.readString();
        params.put(key, value);
      }
    }

    int paramsFieldsCount = in.readInt();
    if (paramsFieldsCount > 0) {
      paramsFields = new HashMap<>(paramsFieldsCount);
      for (int i = 0; i < paramsFieldsCount; i++) {
        key = in.readString();
        value = in.readString();
        paramsFields.put(key, value);
      }
    }

    // The operation is read last because writeToParcel writes it last, after both maps.
    int tmpOperation = in.readInt();
    operation = tmpOperation == -1 ? null : Operation.values()[tmpOperation];
  }

  public static final Creator<ArgOperation> CREATOR = new Creator<ArgOperation>() {
    @Override
    public ArgOperation createFromParcel(Parcel in) {
      return new ArgOperation(in);
    }

    @Override
    public ArgOperation[] newArray(int size) {
      return new ArgOperation[size];
    }
  };

  /**
   * Picks a view type from a content type string, ignoring case. "Video/MP4" gives VIDEO,
   * "image/png" gives IMAGE, and null or anything else gives TEXT. A string containing both words
   * gives VIDEO, because that check runs first.
   */
  public NotificationView.ViewType getContentViewType(String type) {
    NotificationView.ViewType viewType = NotificationView.ViewType.TEXT;
    if (type != null) {
      if (type.toLowerCase().contains("video")) {
        viewType = NotificationView.ViewType.VIDEO;
      } else if (type.toLowerCase().contains("image")) {
        viewType = NotificationView.ViewType.IMAGE;
      }
    }
    return viewType;
  }

  public String getAction() {
    return action;
  }

  public String getCategory() {
    return category;
  }

  public String getLoadingMsg() {
    return loadingMsg;
  }

  public Operation getOperation() {
    return operation;
  }

  public Map<String, String> getParams() {
    return params;
  }

  public Map<String, String> getParamsFields() {
    return paramsFields;
  }

  public String getServerOperation() {
    return serverOperation;
  }

  public String getUrl() {
    return url;
  }

  public NotificationView.ViewType getViewType() {
    return viewType;
  }

  public void setAction(String action) {
    this.action = action;
  }

  /**
   * Copies action, category, both maps and server operation from the dependency's arg data. Url,
   * view type and loading message stay unchanged, and a dependency without arg data changes
   * nothing. The maps are shared, not copied.
   */
  public void setAnalyticsDetails(ArgDependency dp) {
    ArgDependencyArgData argDependencyArgData = dp.getDependencyArgData();
    if (argDependencyArgData != null) {
      action = argDependencyArgData.getAction();
      category = argDependencyArgData.getCategory();
      params = argDependencyArgData.getParams();
      paramsFields = argDependencyArgData.getParamsFields();
      serverOperation = argDependencyArgData.getServerOperation();
    }
  }

  /**
   * Performs the same copy as the ArgDependency overload, for a StartupDependency.
   */
  public void setAnalyticsDetails(StartupDependency dp) {
    ArgDependencyArgData argDependencyArgData = dp.getDependencyArgData();
    if (argDependencyArgData != null) {
      action = argDependencyArgData.getAction();
      category = argDependencyArgData.getCategory();
      params = argDependencyArgData.getParams();
      paramsFields = argDependencyArgData.getParamsFields();
      serverOperation = argDependencyArgData.getServerOperation();
    }
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setLoadingMsg(String loadingMsg) {
    this.loadingMsg = loadingMsg;
  }

  public void setOperation(Operation operation) {
    this.operation = operation;
  }

  public void setParams(Map<String, String> params) {
    this.params = params;
  }

  public void setParamsFields(HashMap<String, String> paramsFields) {
    this.paramsFields = paramsFields;
  }

  public void setServerOperation(String serverOperation) {
    this.serverOperation = serverOperation;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setViewType(NotificationView.ViewType viewType) {
    this.viewType = viewType;
  }

  /**
   * Applies a startup dependency according to the operation. VIEW takes url and view type from the
   * dependency's arg data, and ANALYTICS copies the analytics fields; both return true. HIDE with
   * a list marks the first view whose arg name matches, ignoring case, as hidden and returns
   * false; with a null list it returns true. A null dependency and every other operation return
   * false.
   */
  public boolean updateStartupDependencies(StartupDependency startupDependency, ArrayList<NotificationView> notificationViews) {
    if (startupDependency == null) {
      return false;
    }
    switch (operation) {
      case VIEW:
        if (startupDependency.getDependencyArgData() != null) {
          url = startupDependency.getDependencyArgData().getUrl();
          viewType = getContentViewType(startupDependency.getDependencyArgData().getType());
        }
        return true;
      case ANALYTICS:
        setAnalyticsDetails(startupDependency);
        return true;
      case HIDE:
        if (notificationViews != null) {
          for (int i = 0; i < notificationViews.size(); i++) {
            NotificationView notificationView = notificationViews.get(i);
            if (startupDependency.getDependencyArgData() != null && startupDependency.getDependencyArgData().getArgName() != null && startupDependency.getDependencyArgData().getArgName().equalsIgnoreCase(notificationView.getArgName())) {
              {
                notificationView.setHidden(true);
                break;
              }
            }
          }
          return false;
        }
        return true;
    }
    return false;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(url);
    dest.writeInt(viewType == null ? -1 : viewType.ordinal());
    dest.writeString(action);
    dest.writeString(category);
    dest.writeString(serverOperation);
    dest.writeString(loadingMsg);
    // Each map is written as its size followed by key-value string pairs. A null map is written as
    // a count of zero.
    if(params != null){
      dest.writeInt(params.size());
      for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
        dest.writeString(stringStringEntry.getKey());
        dest.writeString(stringStringEntry.getValue());
      }
    } else {
      dest.writeInt(0);
    }

    if(paramsFields != null){
      dest.writeInt(paramsFields.size());
      for (Map.Entry<String, String> stringStringEntry : paramsFields.entrySet()) {
        dest.writeString(stringStringEntry.getKey());
        dest.writeString(stringStringEntry.getValue());
      }
    } else {
      dest.writeInt(0);
    }
    dest.writeInt(operation != null ? operation.ordinal() : -1);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public enum Operation {
    OPEN_URL("open_url"),
    ENLARGE("enlarge"),
    DO_NOTHING("do_nothing"),
    VIEW("view"),
    ANALYTICS("analytics"),
    SAVE_ON_DRIVE("save_on_device"),
    HIDE("hide"),
    UNKNOWN("unknown");
    private final String key;
    Operation(final String key) {
      this.key = key;
    }

    /**
     * Matches the key string, not the constant name, ignoring case, so SAVE_ON_DRIVE is found by
     * "save_on_device". Null or unmatched input gives UNKNOWN.
     */
    public static Operation getOperationByValue(String operation) {
      for (Operation lavaOperation : values()) {
        if (lavaOperation.key.equalsIgnoreCase(operation)) {
          return lavaOperation;
        }
      }
      return UNKNOWN;
    }

    public String getKey() {
      return key;
    }
  }

  /**
   * Only the operation is set. Every other field stays null until set directly or filled from a
   * dependency.
   */
  public ArgOperation(String operationKey) {
    operation = Operation.getOperationByValue(operationKey);
  }
}
