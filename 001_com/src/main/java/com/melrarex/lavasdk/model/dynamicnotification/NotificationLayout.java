/*
 * Models a notification screen as a list of views plus a map from trigger keys to the operations
 * to run for them, and can be passed between components as a Parcelable. updateStartupDependencies
 * turns startup dependencies into entries of that map. For most triggers it first checks the
 * dependency's argument name against freshly loaded JSON and against the views' own arg names. The
 * Parcel constructor and writeToParcel must handle the fields in the same order, with the map
 * written as a count followed by key and list pairs.
 */
package com.melrarex.lavasdk.model.dynamicnotification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NotificationLayout implements Parcelable {
  private ArrayList<NotificationView> views;
  private Type type;
  private String title;
  /**
   * Keys are Operation op strings such as "found" or "launch"; each maps to the operations
   * collected for that trigger, in the order they were added.
   */
  private Map<String, ArrayList<ArgOperation>> argOperationList;
  private boolean showAlert = true;

  public NotificationLayout() {
    argOperationList = new HashMap<>();
  }

  protected NotificationLayout(Parcel in) {
    views = in.createTypedArrayList(NotificationView.CREATOR);
    int tmpType = in.readInt();
    // The enum is stored by ordinal with -1 for null, so reordering or inserting Type constants
    // changes how existing parcels decode.
    type = tmpType == -1 ? null : Type.values()[tmpType];
    title = in.readString();
    showAlert = in.readByte() != 0;

    int argOperationListSize = in.readInt();
    // The map is created even for a size of 0, as the no-arg constructor does, so startup
    // dependencies can still be added to it.
    argOperationList = new HashMap<>(argOperationListSize);
    if (argOperationListSize > 0) {
      for (int i = 0; i < argOperationListSize; i++) {
        String argOperationKey = in.readString();
        ArrayList<ArgOperation> argOperation = in.createTypedArrayList(ArgOperation.CREATOR);
        argOperationList.put(argOperationKey, argOperation);
      }
    }
  }

  public static final Creator<NotificationLayout> CREATOR = new Creator<NotificationLayout>() {
    @Override
    public NotificationLayout createFromParcel(Parcel in) {
      return new NotificationLayout(in);
    }

    @Override
    public NotificationLayout[] newArray(int size) {
      return new NotificationLayout[size];
    }
  };

  public Map<String, ArrayList<ArgOperation>> getArgOperationList() {
    return argOperationList;
  }

  public String getTitle() {
    return title;
  }

  public Type getType() {
    return type;
  }

  public ArrayList<NotificationView> getViews() {
    return views;
  }

  public void setArgOperationList(HashMap<String, ArrayList<ArgOperation>> argOperationList) {
    this.argOperationList = argOperationList;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(Type type) {
    this.type = type;
  }

  public void setViews(ArrayList<NotificationView> views) {
    this.views = views;
  }

  /**
   * A null or empty list leaves the map unchanged; otherwise dependencies are applied in order, so
   * operations for the same trigger keep the order of the input list.
   */
  public void updateStartupDependencies(List<StartupDependency> startupDependencies, JSONObject freshLoadedJSON) {
    if ((startupDependencies == null) || (startupDependencies.size() == 0)) {
      return;
    }
    for (StartupDependency startupDependency : startupDependencies) {
      updateStartupDependency(startupDependency, freshLoadedJSON);
    }
  }

  private void updateStartupDependency(StartupDependency startupDependency, JSONObject freshLoadedJSON) {
    if (startupDependency == null) {
      return;
    }
    String argName = startupDependency.getArgName();
    String argDepValue = startupDependency.getArgDepValue();
    // getOperationByValue matches ignoring case and returns UNKNOWN for a null or unmatched value;
    // UNKNOWN, CLICK and SAVE_ON_DEVICE reach the default branch and add nothing.
    NotificationView.Operation operation = NotificationView.Operation.getOperationByValue(argDepValue);
    ArrayList<ArgOperation> argOperations = null;
    ArgOperation argOperation = null;
    // NOT_FOUND applies only when the arg name is missing from both the JSON and the views, FOUND
    // and RECEIVED need it present, and LAUNCH applies without any check.
    switch (operation) {
      case NOT_FOUND:
        if (isArgNameNotFound(argName, freshLoadedJSON)) {
          argOperations = argOperationList.get(operation.getOp());
          argOperations = (argOperations != null) ? argOperations : new ArrayList<>();
          argOperation = new ArgOperation(startupDependency.getArgOperation());
          // The operation is kept only if ArgOperation.updateStartupDependencies returns true for
          // this dependency and the current views.
          if (argOperation.updateStartupDependencies(startupDependency, views)) {
            argOperations.add(argOperation);
          }
        } else {
          return;
        }
        break;
      case FOUND:
        // Example: arg_dep_value "Found" with arg_name "email" resolves to FOUND; if the JSON has
        // key "email" or a view has arg name "EMAIL", a new operation is built and, if accepted,
        // appended under key "found".
        if (!isArgNameNotFound(argName, freshLoadedJSON)) {
          argOperations = argOperationList.get(operation.getOp());
          argOperations = (argOperations != null) ? argOperations : new ArrayList<>();
          argOperation = new ArgOperation(startupDependency.getArgOperation());
          if (argOperation.updateStartupDependencies(startupDependency, views)) {
            argOperations.add(argOperation);
          }
        } else {
          return;
        }
        break;
      case LAUNCH:
        argOperations = argOperationList.get(operation.getOp());
        argOperations = (argOperations != null) ? argOperations : new ArrayList<>();
        argOperation = new ArgOperation(startupDependency.getArgOperation());
        if (argOperation.updateStartupDependencies(startupDependency, views)) {
          argOperations.add(argOperation);
        }
        break;
      case RECEIVED:
        if (!isArgNameNotFound(argName, freshLoadedJSON)) {
          argOperations = argOperationList.get(operation.getOp());
          argOperations = (argOperations != null) ? argOperations : new ArrayList<>();
          argOperation = new ArgOperation(startupDependency.getArgOperation());
          if (argOperation.updateStartupDependencies(startupDependency, views)) {
            argOperations.add(argOperation);
          }
        } else {
          return;
        }
        break;
      default:
        return;
    }
    // Reached only when a case applied; the list is stored under the op key even when the new
    // operation was rejected, so a key can map to an empty list.
    argOperationList.put(operation.getOp(), argOperations);
  }

  // An arg name counts as found if it is a key of the JSON or the arg name of one of the views.
  private boolean isArgNameNotFound(String argName, JSONObject json) {
    boolean found;
    if (TextUtils.isEmpty(argName)) {
      // A null or empty arg name returns false and so counts as found: NOT_FOUND then adds
      // nothing, while FOUND and RECEIVED go ahead.
      return false;
    }
    found = json.has(argName);

    if (!found) {
      if (views != null) {
        for (NotificationView view : views) {
          // View arg names match ignoring case, while json.has compares keys exactly.
          if (!(view.getArgName() == null) && view.getArgName().equalsIgnoreCase(argName)) {
            found = true;
          }
        }
      }
    }
    return !found;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field order here is the read order in the Parcel constructor; a change to one needs the same
    // change to the other.
    dest.writeTypedList(views);
    dest.writeInt(type == null ? -1 : type.ordinal());
    dest.writeString(title);
    dest.writeByte((byte) (showAlert ? 1 : 0));

    // A null map is written as size 0 and reads back as an empty map.
    if (argOperationList != null) {
      dest.writeInt(argOperationList.size());
      for (Map.Entry<String, ArrayList<ArgOperation>> entry : argOperationList.entrySet()) {
        dest.writeString(entry.getKey());
        dest.writeTypedList(entry.getValue());
      }
    } else {
      dest.writeInt(0);
    }
  }

  /**
   * Each constant carries an id string; the parcel form stores only the ordinal, not the id.
   */
  public enum Type {
    MOBILE_IN_APP_NOTIFICATION("ActionMobileInAppNotification"),
    ACTION_SWEEP_STAKES("ActionSweepstakes");

    private String id;

    Type(String id) {
      this.id = id;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }
  }
}
