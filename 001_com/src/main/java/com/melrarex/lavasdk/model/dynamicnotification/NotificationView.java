/*
 * Describes one element of a dynamic notification, such as text, a button, an image, a GIF or a
 * video, with its content, display text, sizing and a map from trigger keys to the operations it
 * runs. createView fills the element from an AppArg and sizes some kinds from the activity's
 * screen height. setActions and addArgOperation add operations to the map, and updateDependencies
 * copies URL, loading message and content type into each new operation. The nested ViewType and
 * Operation enums turn JSON strings into constants, and Operation's strings are also the map keys
 * used here and in NotificationLayout.
 */
package com.melrarex.lavasdk.model.dynamicnotification;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.melrarex.generalutil.CLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationView implements Parcelable {
  private String viewData;
  private String displayTest;
  private String hint;
  private ViewType viewType;
  private String argName;
  private Map<String, ArrayList<ArgOperation>> argOperationList;
  private String loadingMsg;
  private boolean isHidden = false;
  /**
   * Both sizes stay -1 until createView runs; createViewByType stores either -1, -2 or a pixel
   * count.
   */
  private int width = -1;
  private int height = -1;

  public NotificationView() {
  }

  protected NotificationView(Parcel in) {
    viewData = in.readString();
    displayTest = in.readString();
    hint = in.readString();
    int tmpViewType = in.readInt();
    // ViewType is stored by ordinal with -1 for null, so the order of its constants is part of the
    // parcel format.
    viewType = tmpViewType == -1 ? null : ViewType.values()[tmpViewType];
    argName = in.readString();
    loadingMsg = in.readString();
    isHidden = in.readByte() != 0;
    width = in.readInt();
    height = in.readInt();
    int argOperationListSize = in.readInt();

    // A stored size of 0, which writeToParcel uses for both a null and an empty map, leaves
    // argOperationList null here; setActions and addArgOperation create the map when needed.
    if (argOperationListSize > 0) {
      argOperationList = new HashMap<>(argOperationListSize);
      for (int i = 0; i < argOperationListSize; i++) {
        String argOperationKey = in.readString();
        ArrayList<ArgOperation> argOperation = in.createTypedArrayList(ArgOperation.CREATOR);
        argOperationList.put(argOperationKey, argOperation);
      }
    }
  }

  public static final Creator<NotificationView> CREATOR = new Creator<NotificationView>() {
    @Override
    public NotificationView createFromParcel(Parcel in) {
      return new NotificationView(in);
    }

    @Override
    public NotificationView[] newArray(int size) {
      return new NotificationView[size];
    }
  };

  public String getArgName() {
    return argName;
  }

  public Map<String, ArrayList<ArgOperation>> getArgOperationList() {
    return argOperationList;
  }

  public String getDisplayTest() {
    return displayTest;
  }

  public int getHeight() {
    return height;
  }

  public String getHint() {
    return hint;
  }

  public String getLoadingMsg() {
    return loadingMsg;
  }

  public String getViewData() {
    return viewData;
  }

  public ViewType getViewType() {
    return viewType;
  }

  public int getWidth() {
    return width;
  }

  public boolean isHidden() {
    return isHidden;
  }

  /**
   * Only click and save_on_device dependencies add operations; an unmatched value is logged and
   * skipped, other known values such as found or launch are skipped silently, and so are
   * dependencies with a null value.
   */
  public void setActions(List<ArgDependency> argDependencies) {
    if ((argDependencies == null) || (argDependencies.size() == 0)) {
      return;
    }
    for (ArgDependency dependency : argDependencies) {
      String argDepValue = dependency.getArgDepValue();
      if (argDepValue == null) {
        continue;
      }
      ArgOperation operation = null;
      NotificationView.Operation notificationOperation = NotificationView.Operation.getOperationByValue(argDepValue);
      ArrayList<ArgOperation> operations = null;

      switch (notificationOperation) {
        case CLICK:
          if (argOperationList == null) {
            argOperationList = new HashMap<>();
          } else {
            operations = argOperationList.get(argDepValue);
          }
          // A missing list starts empty, so the first dependency for a trigger creates its entry.
          operations = (operations != null) ? operations : new ArrayList<>();
          operation = new ArgOperation(dependency.getArgOperation());
          break;
        case SAVE_ON_DEVICE:
          if (argOperationList == null) {
            argOperationList = new HashMap<>();
          } else {
            operations = argOperationList.get(argDepValue);
          }
          operations = (operations != null) ? operations : new ArrayList<>();
          operation = new ArgOperation(dependency.getArgOperation());
          break;
        case UNKNOWN:
          CLog.e("ArgDependency argDepValue unknown action [" + argDepValue + "]");
          continue;
        default:
          continue;
      }
      // The operation is filled from the dependency before it is appended, and operations for the
      // same trigger keep the input order.
      updateDependencies(dependency, operation);
      operations.add(operation);
      argOperationList.put(notificationOperation.getOp(), operations);
    }
  }

  public void setArgName(String argName) {
    this.argName = argName;
  }

  public void setArgOperationList(HashMap<String, ArrayList<ArgOperation>> actions) {
    this.argOperationList = actions;
  }

  public void setDetails(AppArg appArg) {
  }

  public void setDisplayTest(String displayTest) {
    this.displayTest = displayTest;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setHidden(boolean hidden) {
    isHidden = hidden;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public void setLoadingMsg(String loadingMsg) {
    this.loadingMsg = loadingMsg;
  }

  public void setViewData(String viewData) {
    this.viewData = viewData;
  }

  public void setViewType(ViewType viewType) {
    this.viewType = viewType;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  /**
   * Creates the map and the list for op on first use, then appends; the same operation can be
   * added more than once, and nothing checks op against the Operation strings.
   */
  public void addArgOperation(ArgOperation argOperation, String op) {
    Map<String, ArrayList<ArgOperation>> argOperationList = this.argOperationList;
    argOperationList = (argOperationList == null) ? new HashMap<>() : argOperationList;
    this.argOperationList = argOperationList;
    ArrayList<ArgOperation> argOperationArrayList = argOperationList.get(op);
    argOperationArrayList = (argOperationArrayList == null) ? new ArrayList() : argOperationArrayList;
    argOperationArrayList.add(argOperation);
    argOperationList.put(op, argOperationArrayList);
  }

  /**
   * argName and loadingMsg are copied even when the arg has no type; a null type leaves viewType,
   * the sizes, viewData and the display text unchanged.
   */
  public void createView(Activity context, AppArg appArg) {
    String argType = appArg.getArgType();
    argName = appArg.getArgName();
    loadingMsg = appArg.getLoadingMsg();
    if (argType != null) {
      // getViewTypeByKey returns UNKNOWN rather than null for an unmatched key, and viewType must
      // be set before createViewByType, which switches on it.
      viewType = ViewType.getViewTypeByKey(argType);
      createViewByType(context);
      viewData = appArg.getArgValue();
      displayTest = appArg.getArgDisplayText();
    }
  }

  private void createViewByType(Activity context) {
    // UNKNOWN matches no case, so width and height keep their previous values.
    switch (viewType) {
      case BUTTON:
        width = -2;
        height = -2;
        return;
      case IMAGE:
        width = -1;
        // 55 is kept only if reading the display metrics throws; otherwise height becomes a
        // quarter of the screen height in pixels, so 1920 gives 480, and width stays -1.
        height = 55;
        try {
          DisplayMetrics displaymetrics = new DisplayMetrics();
          context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
          height = displaymetrics.heightPixels;
          height = (int) ((float) height / 4.0f);

        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      case GIF:
        // Both sizes become a quarter of the screen height, so a 2400-pixel screen gives a 600 by
        // 600 element; if the metrics call throws, both stay 55.
        width = height = 55;
        try {
          DisplayMetrics displaymetrics = new DisplayMetrics();
          context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
          height = displaymetrics.heightPixels;
          width = height =
              (int) ((float) height / 4.0f);

        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      case TEXT_VIEW:
      case TEXT:
      case TEXT_BOX:
        width = -1;
        height = -2;
        return;
      case VIDEO:
        width = -2;
        // Same height rule as IMAGE, but width is -2; the fallback height is again 55.
        height = 55;
        try {
          DisplayMetrics displaymetrics = new DisplayMetrics();
          context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
          height = displaymetrics.heightPixels;
          height = (int) ((float) height / 4.0f);

        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(viewData);
    dest.writeString(displayTest);
    dest.writeString(hint);
    dest.writeInt(viewType == null ? -1 : viewType.ordinal());
    dest.writeString(argName);
    dest.writeString(loadingMsg);
    dest.writeByte((byte) (isHidden ? 1 : 0));
    dest.writeInt(width);
    dest.writeInt(height);

    // The map is written as a count and then key and typed-list pairs; null writes a count of 0.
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
   * Fills the operation according to its own kind; a null dependency leaves it unchanged, and so
   * does missing dependency arg data for the URL kinds, while kinds not listed here stay as
   * constructed.
   */
  public void updateDependencies(ArgDependency dependency, ArgOperation operation) {
    if (dependency == null) {
      return;
    }

    ArgDependencyArgData dependencyArgData;
    switch (operation.getOperation()) {
      case ANALYTICS:
        operation.setAnalyticsDetails(dependency);
        break;

      case OPEN_URL:
        // OPEN_URL and VIEW take the URL and the content type from the dependency's arg data, with
        // the type string converted through the operation's getContentViewType.
        if (dependency.getDependencyArgData() != null) {
          dependencyArgData = dependency.getDependencyArgData();
          operation.setUrl(dependencyArgData.getUrl());
          operation.setLoadingMsg(dependencyArgData.getLoadingMsg());
          ViewType viewType = operation.getContentViewType(dependencyArgData.getType());
          operation.setViewType(viewType);
        }

        break;
      case ENLARGE:
      case SAVE_ON_DRIVE:
        if (dependency.getDependencyArgData() != null) {
          dependencyArgData = dependency.getDependencyArgData();
          // ENLARGE and SAVE_ON_DRIVE act on this view's own content: the URL is this view's
          // viewData and the type is its ViewType, and only the loading message comes from the
          // dependency.
          operation.setUrl(getViewData());
          operation.setLoadingMsg(dependencyArgData.getLoadingMsg());
          ViewType viewType = getViewType();
          operation.setViewType(viewType);
        }
        break;
      case VIEW:
        if (dependency.getDependencyArgData() != null) {
          dependencyArgData = dependency.getDependencyArgData();
          operation.setUrl(dependencyArgData.getUrl());
          operation.setLoadingMsg(dependencyArgData.getLoadingMsg());
          ViewType viewType = operation.getContentViewType(dependencyArgData.getType());
          operation.setViewType(viewType);
        }
        break;
      default:
        break;

    }
  }

  public enum ViewType {
    TEXT_VIEW("textView"),
    BUTTON("button"),
    IMAGE("image"),
    VIDEO("video"),
    TEXT("text"),
    TEXT_BOX("textBox"),
    GIF("gif"),
    UNKNOWN("unknown");

    private String key;

    ViewType(String key) {
      this.key = key;
    }

    /**
     * Matches ignoring case, so "TextBox" and "textbox" both give TEXT_BOX; a null or unmatched
     * key gives UNKNOWN.
     */
    public static ViewType getViewTypeByKey(String viewKey) {
      ViewType viewType = UNKNOWN;
      for (ViewType viewTypeEnum : values()) {
        if (viewTypeEnum.key.equalsIgnoreCase(viewKey)) {
          viewType = viewTypeEnum;
          break;
        }
      }
      return viewType;
    }

    public String getKey() {
      return key;
    }

    public void setKey(String key) {
      this.key = key;
    }
  }

  public enum Operation {
    CLICK("click"),
    SAVE_ON_DEVICE("save_on_device"),
    NOT_FOUND("not_found"),
    FOUND("found"),
    LAUNCH("launch"),
    RECEIVED("received"),
    UNKNOWN("unknown")
    ;

    private final String op;

    Operation(String op) {
      this.op = op;
    }

    public String getOp() {
      return op;
    }

    /**
     * Matches the op string ignoring case, with the first constant in declaration order winning;
     * null or unmatched input gives UNKNOWN.
     */
    public static Operation getOperationByValue(String value) {
      Operation operation = UNKNOWN;
      for (Operation item : values()) {
        if (item.op.equalsIgnoreCase(value)) {
          operation = item;
          break;
        }
      }
      return operation;
    }
  }
}
